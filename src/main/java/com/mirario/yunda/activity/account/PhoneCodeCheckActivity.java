/*
 * Checks an SMS verification code during login- or payment-password recovery. onCreate reads the
 * user's ids, phone and flags from the intent. initViews then wires the buttons, shows the
 * formatted phone, and starts the resend countdown at once when a code was already sent. Resend
 * and verify each check connectivity, fill in a device id for an empty uid, show this class's own
 * loadingDialog, and post userid and gid to the server, with verify also sending the typed code.
 * Replies go to callback objects holding this activity.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.TimeCounter;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;
import util.DeviceIdProvider;

/**
 * 找回登录密码或支付密码利用手机验证码作为验证
 */
public class PhoneCodeCheckActivity extends BaseActivity implements View.OnClickListener {
	private View backButton;
	
	private TextView hintText; 
	
	private Button resendButton;
	
	private View nextStepButton;
	
	private EditText codeInput;
	
	private String phone;
	
	/**
	 * 是否已进入此页面前便已发送了验证码
	 */
	private boolean sendBefore;
	
	String schoolCode;
	
	String userId;
	
	String uid;
	
	TimeCounter countDown;
	
	/**
	 * Separate from the inherited progressDialog; both request methods create it lazily and reuse
	 * it.
	 */
	LoadingDialog loadingDialog;
	
	/**
	 * 登录或支付
	 */
	String loginType;
	
	/**
	 * True when the caller sets fromFlag. schoolCode is then left null and unRegistReceive is
	 * skipped.
	 */
	boolean fromFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonecode_check);
		Intent intent = getIntent();
		// Without an intent there are no ids to send, so the screen closes at once.
		if(intent == null) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (keyValueMapDao == null) keyValueMapDao = MapKeyStore.getInstance(this);
		fromFlag = intent.getBooleanExtra("fromFlag", false);
		if (!fromFlag) {
			// Runs only when a gesture password is stored and the caller did not set fromFlag.
			if (keyValueMapDao != null && !StringUtils.isEmpty(keyValueMapDao.getValue(UserInfoKey.gesturePasswd.toString()))) {
				unRegistReceive();
			}
			schoolCode = intent.getStringExtra("schoolcode");
		}
		sendBefore = intent.getBooleanExtra("sendbefore", false);
		userId = intent.getStringExtra("userid");
		uid = intent.getStringExtra("uid");
		phone = intent.getStringExtra("phone");
		loginType = intent.getStringExtra("type");
		
		initViews();
	}
	
	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		resendButton = (Button) findViewById(R.id.pwd_checkcode_resend);
		resendButton.setOnClickListener(this);
		// Countdown built with 60000 and 1000 and bound to the resend button through setCntBtn.
		countDown = new TimeCounter(60000L, 1000L);
		countDown.setCntBtn(resendButton);
		hintText = (TextView) findViewById(R.id.pwd_hint);
		if (keyValueMapDao == null) keyValueMapDao = MapKeyStore.getInstance(this);
		gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		// An empty userid extra falls back to the stored one, so later requests still carry a user
		// id when one is stored.
		if (StringUtils.isEmpty(userId))
			userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());
		// The phone is shown after formatText processes it in its "phone" mode.
		hintText.setText("" + StringUtils.formatText(phone, "phone"));
		nextStepButton = findViewById(R.id.next_step_btn);
		nextStepButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.code_txt);
		// When the code was sent before this screen opened, resending is blocked and the countdown
		// starts immediately.
		if(sendBefore) {
			resendButton.setClickable(false);
			countDown.start();
			showSimpleMessageDialog("验证码已发送");
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) finish();
		else if(v == resendButton) resendSmsCode();
		else if(v == nextStepButton) {
			//校验短信验证码
			String code = codeInput.getText().toString();
			// An empty code marks the field with an error, focuses it and sends nothing.
			if(StringUtils.isEmpty(code)) {
				codeInput.setError("");
				codeInput.requestFocus();
				return;
			}
			verifySmsCode();
		}
	}
	
	private void resendSmsCode() {
		if(!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if(StringUtils.isEmpty(uid))
			uid = new DeviceIdProvider(this).getDeviceId().toString();
		if(loadingDialog == null)
			loadingDialog = LoadingDialog.create(this, "", true);
		loadingDialog.setLoadingText("");
		loadingDialog.show();
		NetworkHandlerFactory requestManager = NetworkHandlerFactory.getInstance();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", userId));;
		list.add(new BasicNameValuePair("", gid));
		requestManager.sendRequest(AppConfig.serverUrl + "/oauth2/sendsms", list, 20, new ResendSmsCallback(this));
	}

	@Override
	public void showSimpleMessageDialog(String msg) {
		new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", null)
		.setCancelable(false).setMessage(msg).show();
	}
	
	/**
	 * 校验短信验证码
	 */
	private void verifySmsCode() {
		if(!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if(StringUtils.isEmpty(uid))
			uid = new DeviceIdProvider(this).getDeviceId().toString();
		if(loadingDialog == null)
			loadingDialog = LoadingDialog.create(this, "", true);
		loadingDialog.setLoadingText("");
		loadingDialog.show();
		NetworkHandlerFactory requestManager = NetworkHandlerFactory.getInstance();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", userId));;
		list.add(new BasicNameValuePair("", gid));
		// The code is read from the field again when sending, so it is the same text that passed
		// the empty check in onClick.
		list.add(new BasicNameValuePair("smscode", codeInput.getText().toString()));
		requestManager.sendRequest(AppConfig.serverUrl + "/oauth2/checksmsvcode", list, 20, new CheckSmsCodeCallback(this));
	}
}
