/*
 * Runs a phone check step after login, in one of two modes chosen by the "phone" intent extra. If
 * that extra is empty, the user types a number, and the resend and next actions call the
 * bind-phone SMS and bind endpoints with it. Otherwise the number is shown read-only, and the
 * actions request and check an SMS code for the stored user and group ids. Each request first
 * checks the network, then shows one shared loading dialog, then hands its result to a callback
 * object built with this activity. The back key needs a second press within two seconds to exit
 * the whole app.
 */
package com.mirario.yunda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.bean.TimeCounter;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import app.db.MapKeyStore;
import app.db.DataKeys.UserInfoKey;
import net.NetworkHandlerFactory;
import util.ActivityTracker;

public class LoginMobileCheckActivity extends Activity implements
		View.OnClickListener {
	private View nextStepButton;
	private Button resendButton;
	private EditText phoneInput, codeInput;
	/**
	 * Empty or null selects the bind mode in initViews, onClick and every branch below.
	 */
	String phone;
	boolean needFinish;
	TimeCounter timeCounter;
	LoadingDialog progressDialog;
	MapKeyStore keyValueMapDao;
	private String groupId, userId;
	String token;
	private TextView appNameText, btnText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		setContentView(R.layout.activity_loginphone_check);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		needFinish = intent.getBooleanExtra("needfinish", false);
		token = intent.getStringExtra("token");
		initViews();
	}

	private void initViews() {
		appNameText = (TextView) findViewById(R.id.main_app_name);

		btnText = (TextView) findViewById(R.id.btntext);
		phoneInput = (EditText) findViewById(R.id.phone_txt);
		// An empty phone leaves the field editable for a new number; a given phone is formatted
		// and locked, because in that mode the requests never read the field.
		if (util.StringUtils.isEmpty(phone)) {
			appNameText.setText("");
			btnText.setText("");
			phoneInput.setEnabled(true);
		} else {
			appNameText.setText("");
			btnText.setText("");
			phoneInput.setText(util.StringUtils.formatText(phone, "phone"));
			phoneInput.setEnabled(false);
		}

		resendButton = (Button) findViewById(R.id.pwd_checkcode_resend);
		resendButton.setOnClickListener(this);
		// The counter is bound to the resend button here; no method of this class starts it.
		timeCounter = new TimeCounter(60000, 1000);
		timeCounter.setCntBtn(resendButton);

		// The store must exist before the ids are read just below, and before the bind methods
		// read from it again for each request.
		if (keyValueMapDao == null) {
			keyValueMapDao = MapKeyStore.getInstance(this);
		}

		// verifyCode and sendSms send these cached values, while sendBindPhoneSms and bindPhone
		// read fresh copies first.
		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

		nextStepButton = findViewById(R.id.next_step_btn);
		nextStepButton.setOnClickListener(this);

		codeInput = (EditText) findViewById(R.id.code_txt);
	}

	@Override
	public void onClick(View v) {
		// In bind mode, resend sends whatever is in the phone field; with a known phone it asks
		// for a code for the stored account instead.
		if (v == resendButton) {
			if (util.StringUtils.isEmpty(phone)) {
				sendBindPhoneSms(phoneInput.getText().toString());
			} else {
				sendSms();
			}
		} else if (v == nextStepButton) {

			// The code is checked before the phone field, so in bind mode an empty code is flagged
			// even when the phone is empty too.
			if (util.StringUtils.isEmpty(codeInput.getText().toString())) {
				codeInput.setError("");
				codeInput.requestFocus();
			} else {
				if (util.StringUtils.isEmpty(phone)) {
					String ph = phoneInput.getText().toString();
					if (util.StringUtils.isEmpty(ph)) {
						phoneInput.setError("请输入手机号");
						phoneInput.requestFocus();
					} else {
						bindPhone(ph, codeInput.getText().toString());
					}
				} else {
					verifyCode();
				}
			}
		}
	}

	/**
	 * Sends the typed code with the cached user and group ids to checksmsvcode;
	 * LoginCheckSmsCodeCallback receives the outcome.
	 */
	private void verifyCode() {

		if (!util.StringUtils.isNetworkAvailable(this)) {
			showMessageDialog("网络无法连接！");
			return;
		}
		// The dialog is created once and reused by all four request methods; this method and
		// sendSms call show even if it is already showing.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		progressDialog.setLoadingText("");
		progressDialog.show();

		NetworkHandlerFactory httpManager = NetworkHandlerFactory.getInstance();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("", groupId));
		params.add(new BasicNameValuePair("smscode", codeInput.getText()
				.toString()));
		httpManager.sendRequest(util.AppConfig.serverUrl + "/oauth2/checksmsvcode", params, 20,
				new LoginCheckSmsCodeCallback(this));

	}

	/**
	 * Starts the given activity and then finishes this one, so back will not return here.
	 */
	protected void openActivityAndFinish(Class<?> activity) {
		startActivity(new Intent(this, activity));
		this.finish();
	}

	/**
	 * Asks the server to send a bind code to the typed number, with a fixed nation code of "86"
	 * and freshly read ids.
	 */
	private void sendBindPhoneSms(String phone) {
		if (!util.StringUtils.isNetworkAvailable(this)) {
			showMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		NetworkHandlerFactory httpManager = NetworkHandlerFactory.getInstance();

		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("", groupId));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("nationcode", "86"));
		params.add(new BasicNameValuePair("phone", phone));

		httpManager.sendRequest(util.AppConfig.serverUrl + "/account/bindphonesms", params,
				15, new LoginBindPhoneSmsCallback(this));
	}

	/**
	 * Asks for a code for the stored account; no phone number is sent, only the cached user and
	 * group ids.
	 */
	private void sendSms() {
		if (!util.StringUtils.isNetworkAvailable(this)) {
			showMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		progressDialog.setLoadingText("");
		progressDialog.show();

		NetworkHandlerFactory httpManager = NetworkHandlerFactory.getInstance();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("", groupId));
		httpManager.sendRequest(util.AppConfig.serverUrl + "/oauth2/sendsms", params,
				20, new LoginSendSmsCallback(this));
	}

	/**
	 * Binds nPhone using the code smsvc; nPhone is also given to LoginBindPhoneCallback along with
	 * this activity.
	 */
	private void bindPhone(final String nPhone, final String smsvc) {
		if (!util.StringUtils.isNetworkAvailable(this)) {
			showMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		NetworkHandlerFactory httpManager = NetworkHandlerFactory.getInstance();

		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("", groupId));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("nationcode", "86"));
		params.add(new BasicNameValuePair("phone", nPhone));
		params.add(new BasicNameValuePair("smscode", smsvc));

		httpManager.sendRequest(util.AppConfig.serverUrl + "/account/bindphone", params,
				15, new LoginBindPhoneCallback(this, nPhone));
	}

	/**
	 * A non-cancelable alert with no title and one negative button whose listener is null.
	 */
	protected void showMessageDialog(String msgString) {
		new AlertDialog.Builder(this).setTitle(null)
				.setNegativeButton("", null).setCancelable(false)
				.setMessage(msgString).show();
	}

	/**
	 * Stays 0 until the first back press, so that press is always more than 2000 ms after it and
	 * only shows the toast.
	 */
	private long lastBackPressTime = 0;

	/**
	 * 两秒内再次按返回键则退出程序
	 */
	public void confirmExit() {

		// Example: presses at t and t+1500 give a toast and then an exit; a second press at t+2500
		// instead shows the toast again and resets the time.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else
			ActivityTracker.exitApp();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses are consumed and go to confirmExit, so this activity is never closed by
		// back alone; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.confirmExit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
