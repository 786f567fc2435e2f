/*
 * Binds a replacement phone number to the account. The shared phone layout is reused with the
 * old-email row hidden and a "change to new number" title. Resend checks the typed number and asks
 * the bind-phone SMS endpoint to send a code. Next checks both the number and the code and then
 * calls the bind endpoint, and NewPhoneBindCallback receives the number. Before each request the
 * user and group ids are read fresh from the key-value store, which loadUserIds creates in
 * onCreate. The loading dialog, network handler and message dialog come from BaseActivity and are
 * created lazily.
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

public class BindNewPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private View backButton, rootLayout, phoneLayout, nextStepLayout,
			oldEmailLayout;

	private Button resendButton;
	private EditText phoneInput, codeInput;
	private TextView oldEmailText, titleText, nextText;
	private String groupId, userId;

	TimeCounter timeCounter;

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

		nextText = (TextView) findViewById(R.id.nexttxt);
		titleText = (TextView) findViewById(R.id.main_app_name);
		titleText.setText("更换新手机号");
		nextText.setText("");
		oldEmailLayout.setVisibility(View.GONE);
		rootLayout.setVisibility(View.VISIBLE);
		// This must run before any click, because both request methods call keyValueMapDao without
		// a null check.
		loadUserIds();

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
			String ph = phoneInput.getText().toString();
			// Only the length is tested: any 11-character string passes, while "1380013800" (10
			// chars) gets the message and no request.
			if (util.StringUtils.isEmpty(ph) || ph.length() != 11) {
				showSimpleMessageDialog("请输入正确的手机号");
				return;
			} else {
				// The same number must be retyped for submitBindPhone, because the number sent
				// here is not kept.
				sendBindPhoneSms(ph);
			}
		}
		if (v == nextStepLayout) {
			submitBindPhone();
		}
		if (v == backButton) {
			finish();
		}

	}

	/**
	 * Asks for a bind code for the typed number, with nation code "86" and freshly read ids;
	 * NewPhoneSmsCallback receives the outcome.
	 */
	private void sendBindPhoneSms(String phone) {
		if (!util.StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "", true);
		}

		// The dialog is shown only if it is not already visible, so a request made while another
		// is pending does not show it twice.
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
				15, new NewPhoneSmsCallback(this));
	}

	/**
	 * The phone is validated first with the same 11-character rule as resend; only then is an
	 * empty code reported.
	 */
	private void submitBindPhone() {
		String ph = phoneInput.getText().toString();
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

	/**
	 * Sends the number, the code and nation code "86"; nPhone is also given to
	 * NewPhoneBindCallback.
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
				15, new NewPhoneBindCallback(this, nPhone));
	}

}
