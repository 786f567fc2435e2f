/*
 * Second step of password recovery. It reads the user id, email, device uid and code validity time
 * from the launching intent, shows a hint, and lets the user either submit the emailed
 * verification code or ask for a new one. Both requests go through the shared
 * NetworkHandlerFactory and hand the reply to a callback object built with this activity. One
 * loading dialog is created on first use and reused by both requests. A 180-second countdown
 * starts during view setup and keeps the resend button unclickable until it finishes.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;

import app.db.DataKeys;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.DeviceIdProvider;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码（第二步，填写验证码）
 *
 */
public class PwdCheckCodeActivity extends BaseActivity implements android.view.View.OnClickListener {

	private View backButton;

	private TextView hintText;
	private View nextStepButton;
	private Button resendButton;
	private EditText codeEditText;

	/**
	 * Read from the intent only when fromFlag is false; otherwise it stays null.
	 */
	String schoolCode;
	String userId;
	String email;
	String uid;

	/**
	 * Minutes the emailed code stays valid, as passed in; onCreate replaces a missing value so the
	 * hint text never shows the word null.
	 */
	private String activeTime;

	ResendTimer resendTimer;

	/**
	 * 对话框
	 */
	LoadingDialog progressDialog;

	/**
	 * When true, onCreate skips both the gesture-receiver check and reading the school code extra.
	 */
	boolean fromFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_foundback_check);
		Intent intent = getIntent();
		// Without an intent there is nothing to verify, so the screen closes and initViews is
		// never reached.
		if (intent == null) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			fromFlag = intent.getBooleanExtra("fromFlag",false);
			if (!fromFlag){
				// The receiver is unregistered only when a gesture password is stored;
				// keyValueMapDao is an inherited field and is checked for null first.
				if(keyValueMapDao != null&&!StringUtils.isEmpty(keyValueMapDao.getValue(DataKeys.UserInfoKey.gesturePasswd.toString()))){
					unRegistReceive();
				}
				schoolCode = intent.getStringExtra("schoolcode");
			}
			userId = intent.getStringExtra("userid");
			email = intent.getStringExtra("email");
			uid = intent.getStringExtra("uid");
			activeTime = intent.getStringExtra("activetime");
			if (StringUtils.isEmpty(activeTime)) {
				activeTime = "";
			}
			initViews();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		resendButton = (Button) findViewById(R.id.pwd_checkcode_resend);
		resendButton.setOnClickListener(this);
		// 180000 ms with 1000 ms ticks gives about 180 ticks, matching the three minutes promised
		// in the hint. The countdown begins as soon as the screen opens.
		resendTimer = new ResendTimer(180000L, 1000L);
		resendTimer.start();
		// Disabled here as well as on every tick, so resending is blocked for the whole countdown.
		resendButton.setClickable(false);

		hintText = (TextView) findViewById(R.id.pwd_hint);
		hintText.setText("验证码已经发到您的邮箱" + email + "" + activeTime + "分钟之内有效，请打开邮箱查收邮件，如果您没有收到邮件，请在3分钟后重新发送。");
		nextStepButton = findViewById(R.id.next_step_btn);
		nextStepButton.setOnClickListener(this);
		codeEditText = (EditText) findViewById(R.id.code_txt);
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by identity against the stored views; any other view is ignored.
		if (v == backButton) {
			finish();
		} else if (v == resendButton) {
			requestCodeResend();
		} else if (v == nextStepButton) {
			// A blank code marks the field with an error and focuses it instead of sending a
			// request.
			if (StringUtils.isEmpty(codeEditText.getText().toString())) {
				codeEditText.setError("");
				codeEditText.requestFocus();
			} else {
				verifyCode();
			}
		}
	}

	/**
	 * 请求重新发送验证码
	 */
	private void requestCodeResend() {
		// The offline check runs before the dialog is shown, so no spinner is opened when nothing
		// will be sent.
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}

		// Falls back to the device id when the intent gave no uid. The value is kept in the field,
		// so later requests reuse it.
		if (StringUtils.isEmpty(uid)) {
			String deviceId = new DeviceIdProvider(this).getDeviceId().toString();
			uid = deviceId;
		}

		// Created lazily and shared with verifyCode; nothing in this class dismisses it.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		progressDialog.setMessage("");
		progressDialog.show();

		NetworkHandlerFactory handler = NetworkHandlerFactory.getInstance();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("userid", userId));
		values.add(new BasicNameValuePair("email", email));
		values.add(new BasicNameValuePair("uid", uid));

		// Posts userid, email and uid to the findloginpwd path with 20 as the third argument;
		// PwdCheckCodeCallback receives this activity.
		handler.post(AppConfig.serverUrl + "/oauth2/findloginpwd", values, 20, new PwdCheckCodeCallback(this));
	}

	@Override
	public void showSimpleMessageDialog(String msg) {
		new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", null)
				.setCancelable(false).setMessage(msg).show();
	}

	/**
	 * 验证验证码
	 */
	private void verifyCode() {
		// Same offline check, uid fallback and dialog steps as requestCodeResend; only the sent
		// fields, the path and the callback differ.
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}

		if (StringUtils.isEmpty(uid)) {
			String deviceId = new DeviceIdProvider(this).getDeviceId().toString();
			uid = deviceId;
		}

		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		progressDialog.setMessage("");
		progressDialog.show();

		NetworkHandlerFactory handler = NetworkHandlerFactory.getInstance();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("userid", userId));
		values.add(new BasicNameValuePair("uid", uid));
		// The code is sent as typed, without trimming; onClick has already ensured it is not
		// empty.
		values.add(new BasicNameValuePair("verifycode", codeEditText.getText().toString()));

		handler.post(AppConfig.serverUrl + "/oauth2/checkverifycode", values, 20, new PwdCheckCodeVerifyCallback(this));
	}

	/**
	 * 重发按钮的倒计时，结束前重发按钮不可点击
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs once the full 180 s have passed and re-enables the button; no new countdown is
			// started here.
			resendButton.setText("");
			resendButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is reasserted on every tick. Remaining seconds use integer division, so
			// 179500 ms shows 179.
			resendButton.setClickable(false);
			resendButton.setText("" + millisUntilFinished / 1000 + "" );

		}
	}

}
