/*
 * Lets the user bind a first email to the account or replace the bound one. onCreate reads the
 * stored gid, wires the views and at once asks the server whether an email is already bound; the
 * reply goes to EmailBindResponseCallback, which is built with this activity. checkEmailExists
 * clears isEmailBound before each query. onClick relies on that flag to decide whether the new
 * email must differ from oldEmail and whether a login password is required. Only then does
 * submitEmail post gid, the new email and the password to the emailset endpoint, with the reply
 * going to EmailUnbindResponseCallback.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;
import util.AppConfig;
import util.StringUtils;
import net.NetworkHandlerFactory;
import app.db.DataKeys;
import app.db.MapKeyStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EmailMngActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    // 原邮箱
    View oldEmailLayout;
    // 登陆密码
    View emailLoginPwdLayout;
    // 下一步
    View nextStepLayout;

    // 邮箱TextView
    TextView oldEmailText;
    // 请绑定/修改邮箱
    TextView emailReornewText;
    // 邮箱
    private EditText emailText;
    // 登陆密码
    private EditText emailLoginPwdText;

    /**
     * Created on first use by either request and reused for every later one.
     */
    LoadingDialog loadingDialog;
    /**
     * Read once in loadGid and sent as the first parameter of both requests.
     */
    private String gid;
    private String newEmail;
    // 旧邮箱
    String oldEmail;
    private String loginPwd;
    /**
     * False until something sets it after the bind query; while false, onClick skips the old-email
     * and password checks, so loginPwd may still be null when submitEmail sends it.
     */
    boolean isEmailBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfor_email);
        // Must run before checkEmailExists, because that request is built from gid.
        loadGid();
        initViews();
        checkEmailExists();
    }

    private void loadGid() {
        // keyValueMapDao comes from BaseActivity and is only created here if the base has not
        // already done so.
        if (null == keyValueMapDao) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        oldEmailLayout = findViewById(R.id.old_email_lay);
        emailLoginPwdLayout = findViewById(R.id.emial_loginpwd_lay);
        nextStepLayout = findViewById(R.id.next_step_lay);
        // Starts disabled, so taps on next step are ignored until something enables it; the
        // listener is attached now so it works as soon as that happens.
        nextStepLayout.setEnabled(false);
        nextStepLayout.setOnClickListener(this);

        oldEmailText = (TextView) findViewById(R.id.old_email_txt);
        emailReornewText = (TextView) findViewById(R.id.email_reornew_txt);

        emailText = (EditText) findViewById(R.id.email_txt);
        emailLoginPwdText = (EditText) findViewById(R.id.email_loginpwd_txt);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            finish();
            return;
        }
        if (v == nextStepLayout) {
            // Validation order is: the email is non-empty, then (only in bound mode) it differs
            // from the old one, then a login password is present; any failure puts an error on the
            // field and returns before submitEmail.
            newEmail = emailText.getText().toString();
            if (StringUtils.isEmpty(newEmail)) {
                emailText.setError("");
                emailText.requestFocus();
            } else {
                if (isEmailBound) {
                    // Exact, case-sensitive comparison, so an address that differs only in letter
                    // case counts as a new email.
                    if (oldEmail.equals(newEmail)) {
                        emailText.setError("不能与原邮箱一致");
                        emailText.requestFocus();
                        return;
                    }
                    loginPwd = emailLoginPwdText.getText().toString();
                    if (StringUtils.isEmpty(loginPwd)) {
                        emailLoginPwdText.setError("");
                        emailLoginPwdText.requestFocus();
                        return;
                    }
                }
                submitEmail();
            }
        }
    }

    /**
     * 邮箱绑定情况查询
     */
    private void checkEmailExists() {
        // 验证网络
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接");
        } else {
            // Cleared before the query is sent, so if the reply fails or never arrives the screen
            // stays in first-bind mode.
            isEmailBound = false;
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this, "", false);
            }
            loadingDialog.show();
            if (null == networkHandler) {
                networkHandler = NetworkHandlerFactory.getInstance();
            }
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            requestParams.add(new BasicNameValuePair("", gid));
            // The callback holds this activity, so the reply can update the fields and dismiss
            // loadingDialog.
            networkHandler.request(AppConfig.serverUrl + "/account/checkemailexist", requestParams, 15, new EmailBindResponseCallback(this));
        }
    }

    /**
     * 提交邮箱
     */
    private void submitEmail() {
        // 验证网络
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接");
        } else {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this, "", false);
            }
            loadingDialog.show();
            if (null == networkHandler) {
                networkHandler = NetworkHandlerFactory.getInstance();
            }
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            requestParams.add(new BasicNameValuePair("", gid));
            requestParams.add(new BasicNameValuePair("email", newEmail));
            requestParams.add(new BasicNameValuePair("", loginPwd));
            // In first-bind mode loginPwd has never been read from the field, so whatever it holds
            // (null at first) is sent.
            networkHandler.request(AppConfig.serverUrl + "/account/emailset", requestParams, 15, new EmailUnbindResponseCallback(this));
        }
    }

    /**
     * Not cancelable, so the dialog can only be closed with its positive button, whose
     * FinishOnClickListener receives this activity.
     */
    final void showMessageDialog(String message) {
        new AlertDialog.Builder(this).setTitle(null).setPositiveButton("", new FinishOnClickListener(this)).setCancelable(false).setMessage(message).show();
    }

}
