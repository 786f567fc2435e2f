/*
 * Login-security screen with two actions: the change-password row opens PwdChangeActivity, and the
 * forgot-password row starts a network check. checkEmailExist sends the stored gid to the
 * checkemailexist endpoint and passes the reply to AccountLoginCallback. showBindEmailDialog and
 * findLoginPwd are package-visible so other classes in this package can invoke them. findLoginPwd
 * reads uid and userid from the key store, falls back to the device id for uid, and posts both
 * with bindEmail to findloginpwd.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import app.db.DataKeys;
import app.db.MapKeyStore;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.DeviceIdProvider;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AccountLoginMng extends BaseActivity implements View.OnClickListener {

    private View backBtn;
    private View forgetLoginPwdLayout;
    private View editLoginPwdLayout;
    LoadingDialog loadingDialog;

    String userId;
    String bindEmail;
    private String email;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_loginmng);
        initViews();
    }

    private void initViews() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        editLoginPwdLayout = findViewById(R.id.loginmng_edit_loginpwd_lay);
        editLoginPwdLayout.setOnClickListener(this);
        forgetLoginPwdLayout = findViewById(R.id.loginmng_forget_loginpwd_lay);
        forgetLoginPwdLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v == backBtn) {
            finish();
        } else if (v == editLoginPwdLayout) {
            switchTo(PwdChangeActivity.class);
        } else if (v == forgetLoginPwdLayout) {
            checkEmailExist();
        }
    }

    private void checkEmailExist() {

        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接");
        } else {

            // Created once with false as its third argument; the same dialog is then used by
            // findLoginPwd and sendFindLoginPwdRequest.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "", false);
            }

            // keyValueMapDao is inherited and may not be set yet; it is fetched here because the
            // gid read below needs it.
            if (keyValueMapDao == null) {
                keyValueMapDao = MapKeyStore.getInstance(this);
            }
            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            // email is filled only once; the first tap copies the stored gid into it, and later
            // taps reuse that value.
            if (StringUtils.isEmpty(email) && keyValueMapDao != null) {
                email = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
            }
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("", email));

            String url = AppConfig.serverUrl + "/account/checkemailexist";
            networkHandler.request(url, nameValuePairs, 15, new AccountLoginCallback(this));
        }
    }

    final void showBindEmailDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setNegativeButton("", new AccountDismissListener(this))
                .setPositiveButton("",
                        new AccountEmailBindListener(this))
                .setCancelable(false);
        builder.setMessage("您还没有绑定过邮箱，是否现在绑定？");
        builder.show();
    }

    final void findLoginPwd() {
        // Assumes loadingDialog and keyValueMapDao already exist, as checkEmailExist ensures;
        // calling this first would throw NullPointerException.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        uid = keyValueMapDao
                .getValue(DataKeys.UserInfoKey.uid.toString());
        userId = keyValueMapDao
                .getValue(DataKeys.UserInfoKey.userid.toString());

        // An empty stored uid is replaced by the device id, so the request still carries a uid.
        if (StringUtils.isEmpty(uid)) {
            DeviceIdProvider did = new DeviceIdProvider(this);
            uid = did.getDeviceId().toString();
        }

        sendFindLoginPwdRequest();
    }


    private void sendFindLoginPwdRequest() {
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接！");

        } else {

            if (loadingDialog == null) {
                // Reached only if no dialog exists yet; this path uses the factory method with
                // true rather than the constructor.
                loadingDialog = LoadingDialog.create(this, "", true);
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            // This local handler is created fresh on each call and hides the inherited
            // networkHandler field, which is left untouched.
            NetworkHandlerFactory networkHandler = NetworkHandlerFactory.create();

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("email", bindEmail));
            nameValuePairs.add(new BasicNameValuePair("uid", uid));

            String url = AppConfig.serverUrl + "/oauth2/findloginpwd";

            networkHandler.request(url, nameValuePairs, 20, new AccountCheckCallback(
                    this));

        }
    }
}
