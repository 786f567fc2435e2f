/*
 * First step of password recovery: the user picks a school, enters a student or staff number and a
 * bound email, and submits them. On creation the stored uid is read, views are wired, and school
 * data for the current schoolCode is requested. The school list is fetched only when the school
 * row is tapped while no names are loaded; a single-choice dialog then shows them. Replies and
 * dialog events go to separate callback and listener objects built with this activity. Within this
 * class, schoolNames, schoolList and selectedSchool are never assigned, and schoolCode is only
 * reset. Submission is refused until schoolCode and AppConfig.serverUrl are both non-empty.
 */
package com.mirario.yunda.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.bean.SchoolBean;
import com.mirario.yunda.view.LoadingDialog;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.DeviceIdProvider;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*

 找回密码（第一步，填写学工号和邮箱）

 */
public class PwdForgetActivity extends Activity implements View.OnClickListener {

    private View backButton;
    private View helperButton;

    private View schoolLayout;
    TextView schoolNameText;
    private EditText stuEmpNoEdit;
    private EditText emailEdit;

    private View nextStepButton;

    /**
     * school
     */
    String[] schoolNames;
    /**
     * Never assigned inside this class.
     */
    List<SchoolBean> schoolList;
    /**
     * 选择学校对话框
     */
    private AlertDialog.Builder schoolDialog;
    String uid;
    String stuEmpNo;
    String email;
    /**
     * -1 means no school is chosen; setSingleChoiceItems treats -1 as no checked row.
     */
    int selectedIndex = -1;

    /**
     * onClick refuses to submit while this is empty.
     */
    String schoolCode = "";

    /**
     * 选中的学校
     */
    SchoolBean selectedSchool;

    /**
     * 对话框
     */
    LoadingDialog progressDialog;

    /**
     * Reset to false at the start of each of the three request methods.
     */
    boolean requestCancelled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the tracker holds this activity only
        // while it is alive.
        ActivityTracker.register(this);
        setContentView(R.layout.activity_password_forget);
        // A stored uid takes priority; submitFindPassword falls back to the device id only when
        // this is empty.
        MapKeyStore keyValueStore = MapKeyStore.getInstance(this);
        if (keyValueStore != null) {
            uid = keyValueStore.getValue(DataKeys.UserInfoKey.uid.toString());
        }
        initViews();

        schoolCode = "";	//学校代码
        fetchSchoolByCode(); //根据学校代码，获取学校信息

    }

    /**
     * 初始化各个视图组件
     */
    private void initViews() {
        helperButton = findViewById(R.id.helper);
        helperButton.setOnClickListener(this);
        schoolLayout = findViewById(R.id.school_lay);
        schoolLayout.setOnClickListener(this);
        schoolNameText = (TextView) findViewById(R.id.school_name);
        stuEmpNoEdit = (EditText) findViewById(R.id.stuempno);
        emailEdit = (EditText) findViewById(R.id.emial_txt);
        nextStepButton = findViewById(R.id.next_step_btn);
        nextStepButton.setOnClickListener(this);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    protected void showMessage(String msg) {
        new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", null).setCancelable(false)
                .setMessage(msg).show();
    }

    /**
     * Differs from showMessage only by attaching PwdForgetCloseListener to the negative button.
     */
    protected void showMessageWithRetry(String msg) {
        new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", new PwdForgetCloseListener(this))
                .setCancelable(false).setMessage(msg).show();
    }

    /**
     * 根据学校代码获取学校信息
     */
    private void fetchSchoolByCode(){
        // When offline, a message is shown and no dialog or request is started.
        if (!StringUtils.isNetworkAvailable(this)) {
            showMessage("网络无法连接，请稍后再试！");
            return;
        }

        requestCancelled = false;
        // The cancel listener is attached only when this method creates the dialog. If
        // fetchSchoolList created it first, that listener stays; if submitFindPassword created it,
        // none is set.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, "", true);
            progressDialog.setOnCancelListener(new PwdForgetCancelListener(this));
        }
        progressDialog.setMessage("");
        progressDialog.show();

        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("schoolcode", schoolCode));
        NetworkHandlerFactory handler = NetworkHandlerFactory.getInstance();
        // Uses a fixed host rather than AppConfig.serverUrl, so this lookup does not depend on
        // serverUrl being set.
        handler.post("https://app.campus.example/epayyun/services/common/getschoolbycode", values, 20,new PwdForgetSchoolCallback(this));
    }
    /**
     * 获取学校列表
     */
    private void fetchSchoolList(boolean refresh) {
        // refresh is not used here; it is only forwarded to the callback.
        if (!StringUtils.isNetworkAvailable(this)) {
            showMessage("网络无法连接，请稍后再试！");
            return;
        }

        requestCancelled = false;
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, "", true);
            progressDialog.setOnCancelListener(new PwdForgetSchoolCancelListener(this));
        }
        progressDialog.setMessage("");
        progressDialog.show();

        NetworkHandlerFactory handler = NetworkHandlerFactory.getInstance();
        // Sends no form parameters.
        handler.post("https://app.campus.example/epayyun/services/common/queryschool", (List<NameValuePair>) null, 20, new PwdForgetSchoolListCallback(this, refresh));
    }
    /**
     * 显示选择学校对话框
     */
    final void showSchoolChoice() {
        // The builder is made once and reused. Each call sets the current names and selectedIndex
        // again before showing a new dialog.
        if (schoolDialog == null) {
            schoolDialog = new AlertDialog.Builder(this).setTitle("").setNegativeButton(
                    "", null);
        }
        // With no names, nothing is shown; onClick requests the list in that case instead.
        if (schoolNames == null || schoolNames.length == 0) {
            return;
        }
        schoolDialog.setSingleChoiceItems(schoolNames, selectedIndex, new PwdForgetSchoolPickListener(this));
        schoolDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == helperButton) {
            showMessage("请填写您在应用中绑定的邮箱，或易支付系统里绑定的邮箱，如果您没有绑定邮箱，请联系管理人员找回密码");
        }
        else if (v == schoolLayout) {
            // When no names are loaded, a tap requests the list instead of opening the chooser.
            if (schoolNames == null || schoolNames.length == 0) {
                fetchSchoolList(true);
            } else {
                showSchoolChoice();
            }
        }
        else if (v == nextStepButton) {
            // Both the school code and the server address must be present, because the request URL
            // is built from AppConfig.serverUrl.
            if (StringUtils.isEmpty(schoolCode)||StringUtils.isEmpty(AppConfig.serverUrl)) {
                showMessage("");
                return;
            }
            stuEmpNo = stuEmpNoEdit.getText().toString();
            email = emailEdit.getText().toString();

            // Fields are checked in order, so only the first missing one is reported. Values are
            // not trimmed, so text made only of spaces passes, depending on StringUtils.isEmpty.
            if (StringUtils.isEmpty(stuEmpNo)) {
                showMessage("");
            } else if (StringUtils.isEmpty(email)) {
                showMessage("请输入绑定的邮箱");
            }
            else {
                submitFindPassword();
            }
        }
        else if (v == backButton) {
            finish();
        }
    }

    private void submitFindPassword() {

        if (!StringUtils.isNetworkAvailable(this)) {
            showMessage("网络无法连接！");
            return;
        }

        // Same device-id fallback as the other request methods; the result is cached in uid.
        if (StringUtils.isEmpty(uid)) {
            String deviceId = new DeviceIdProvider(this).getDeviceId().toString();
            uid = deviceId;
        }

        // When this method creates the dialog, no cancel listener is attached to it.
        requestCancelled = false;
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, "", true);
        }
        progressDialog.setMessage("");
        progressDialog.show();

        NetworkHandlerFactory handler = NetworkHandlerFactory.getInstance();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // The entered number is sent as userid, with email and uid, to the same findloginpwd path
        // that PwdCheckCodeActivity uses for resending.
        values.add(new BasicNameValuePair("userid", stuEmpNo));
        values.add(new BasicNameValuePair("email", email));
        values.add(new BasicNameValuePair("uid", uid));

        handler.post(AppConfig.serverUrl + "/oauth2/findloginpwd", values, 20, new PwdForgetCheckCallback(this));
    }
}
