/*
 * Verifies or binds the account's phone number, in one of two modes chosen by boundPhone. When
 * boundPhone is non-empty, resend asks for a code for the stored account and next checks that
 * code. When it is empty, both actions use the typed number with the bind-phone SMS and bind
 * endpoints. onCreate wires the views, loads the ids and at once requests the person info, which
 * goes to PersonInfoCallback. Every request re-reads the user and group ids from the store, shows
 * the shared loading dialog only if it is hidden, and passes this activity to its own callback.
 */
package com.mirario.yunda.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.TimeCounter;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import app.db.MapKeyStore;
import app.db.DataKeys.UserInfoKey;
import net.NetworkHandlerFactory;

public class BindPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	View rootLayout, oldEmailLayout, phoneLayout;
	private View nextStepLayout;
	private Button resendButton;
	private EditText phoneInput, codeInput;
	TextView oldEmailText;
	private String groupId, userId;

	private View backButton;

	TimeCounter timeCounter;

	/**
	 * This class never assigns it, so it starts as null and the bind-mode branches run unless
	 * something else sets this package-private field.
	 */
	String boundPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfor_phone);
		rootLayout = findViewById(R.id.lay);
		oldEmailLayout = findViewById(R.id.old_email_lay);
		phoneLayout = findViewById(R.id.phone_lay);
		nextStepLayout = findViewById(R.id.next_step_lay);
		nextStepLayout.setOnClickListener(this);

		resendButton = (Button) findViewById(R.id.pwd_checkcode_resend);
		resendButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_txt);
		codeInput = (EditText) findViewById(R.id.code_txt);
		oldEmailText = (TextView) findViewById(R.id.old_email_txt);

		// The counter is bound to the resend button; no method of this class starts it.
		timeCounter = new TimeCounter(60000, 1000);
		timeCounter.setCntBtn(resendButton);

		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		// loadUserIds must come first, because loadPersonInfo calls keyValueMapDao without a null
		// check.
		loadUserIds();
		loadPersonInfo();
	}

	private void loadUserIds() {
		if (keyValueMapDao == null) {
			keyValueMapDao = MapKeyStore.getInstance(this);
		}

		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());
	}

	@Override
	public void onClick(View v) {

		if (v == resendButton) {
			// A bound phone needs no typed number, because sendSms sends only the stored ids.
			if (!util.StringUtils.isEmpty(boundPhone)) {
				sendSms();
			} else {
				String ph = phoneInput.getText().toString();
				// Only the length is tested, e.g. "138001380000" (12 chars) is rejected with no
				// request and any 11 characters pass.
				if (util.StringUtils.isEmpty(ph) || ph.length() != 11) {
					showSimpleMessageDialog("请输入正确的手机号");
					return;
				} else {
					sendBindPhoneSms(ph);
				}
			}

		}

		if (v == nextStepLayout) {
			submitVerifyCode();

		}

		if (v == backButton) {
			finish();
		}

	}

	private void submitVerifyCode() {

		// 已绑定手机时只校验验证码，否则绑定新输入的手机号
		if (!util.StringUtils.isEmpty(boundPhone)) {
			// In verify mode the phone field is ignored and only the code must be non-empty.
			String smsvc = codeInput.getText().toString();
			if (util.StringUtils.isEmpty(smsvc)) {
				showSimpleMessageDialog("");
			} else {
				verifySmsCode(smsvc);
			}
		} else {
			String ph = phoneInput.getText().toString();
			// In bind mode the phone is checked before the code, so a bad number is reported even
			// when the code is also empty.
			if (util.StringUtils.isEmpty(ph) || ph.length() != 11) {
				showSimpleMessageDialog("请输入正确的手机号");
				return;
			}
			String smsvc = codeInput.getText().toString();
			if (util.StringUtils.isEmpty(smsvc)) {
				showSimpleMessageDialog("");
			} else {
				bindPhone(ph, smsvc);
			}
		}
	}

	/**
	 * Sends the code with freshly read ids to checksmsvcode; CheckSmsCodeCallback receives the
	 * outcome.
	 */
	private void verifySmsCode(final String smsCode) {

		if (!util.StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}

		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("", groupId));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("smscode", smsCode));

		networkHandler.sendRequest(
				util.AppConfig.serverUrl + "/oauth2/checksmsvcode", params,
				15, new CheckSmsCodeCallback(this));
	}

	/**
	 * Binds nPhone with the code smsvc and nation code "86"; BindPhoneCallback also gets nPhone.
	 */
	private void bindPhone(final String nPhone, final String smsvc) {
		if (!util.StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}

		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("", groupId));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("nationcode", "86"));
		params.add(new BasicNameValuePair("phone", nPhone));
		params.add(new BasicNameValuePair("smscode", smsvc));

		networkHandler.sendRequest(
				util.AppConfig.serverUrl + "/account/bindphone", params,
				15, new BindPhoneCallback(this, nPhone));
	}

	/**
	 * Asks for a bind code for the typed number; BindPhoneSmsCallback receives the outcome.
	 */
	private void sendBindPhoneSms(String phone) {
		if (!util.StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}

		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("", groupId));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("nationcode", "86"));
		params.add(new BasicNameValuePair("phone", phone));

		networkHandler.sendRequest(
				util.AppConfig.serverUrl + "/account/bindphonesms", params,
				15, new BindPhoneSmsCallback(this));
	}

	/**
	 * Asks for a code for the account itself, sending only the group and user ids.
	 */
	private void sendSms() {
		if (!util.StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}

		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("", groupId));
		params.add(new BasicNameValuePair("userid", userId));
		networkHandler.sendRequest(
				util.AppConfig.serverUrl + "/oauth2/sendsms", params,
				15, new SendSmsCallback(this));
	}

	/**
	 * Fetches the person info when the screen opens; with no network it shows the message and
	 * returns, and this class does not retry.
	 */
	private void loadPersonInfo() {

		if (!util.StringUtils.isNetworkAvailable(this)) {

			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}

		// A dialog already visible from another request is not shown again.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}
		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());
		// The request sends only the group and user ids read just above.
		List<BasicNameValuePair> params2 = new ArrayList<BasicNameValuePair>();
		params2.add(new BasicNameValuePair("", groupId));
		params2.add(new BasicNameValuePair("userid", userId));

		networkHandler.sendRequest(
				util.AppConfig.serverUrl + "/account/getpersoninfo",
				params2, 15, new PersonInfoCallback(this));
	}
}
