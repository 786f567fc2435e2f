/*
 * Offers password recovery to a user identified by intent extras rather than by the stored
 * session. The SMS option asks the server to send a code, and the email option requests a
 * login-password reset. Both paths fill in a device id when no uid was passed, clear
 * requestCancelled, show the loading dialog, and post userid and uid with a timeout argument of 20
 * to a callback holding this activity.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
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

public class FindRouteOutActivity extends BaseActivity implements View.OnClickListener {
	private View backButton;
	
	private View smsLayout;
	
	private View emailLayout;
	
	private View questionLayout;
	
	/**
	 * Reset to false before every request; it is not read within this class.
	 */
	boolean requestCancelled;
	
	String schoolCode;
	
	String userId;
	
	String uid;
	
	/**
	 * 找回登录密码还是支付密码，此处都为登录密码
	 */
	String loginType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_route);
		backButton = findViewById(R.id.back_btn);
		smsLayout = findViewById(R.id.sms_lay);
		emailLayout = findViewById(R.id.email_lay);
		questionLayout = findViewById(R.id.que_lay);
		
		backButton.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		
		Intent intent = getIntent();
		loginType = intent.getStringExtra("type");
		loginType = "loginpwd";
		// userid and uid come from the caller; gid is the only value taken from the local store.
		userId = intent.getStringExtra("userid");
		uid = intent.getStringExtra("uid");
		schoolCode = intent.getStringExtra("schoolcode");
		if(keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) finish();
		else if(v == smsLayout) sendSms();
		else if(v == emailLayout) requestLoginPwdReset();
		else if(v == questionLayout) {
		}
	}

	/**
	 * 发登录密码(验证码)
	 */
	private void sendSms() {
		if(!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		// A caller may omit uid. The device id is then used instead and kept in the field for
		// later requests.
		if(StringUtils.isEmpty(uid))
			uid = new DeviceIdProvider(this).getDeviceId().toString();
		requestCancelled = false;
		if(progressDialog == null)
			progressDialog = LoadingDialog.create(this, "", true);
		// Clears any earlier loading text before reuse, since the dialog instance is kept across
		// requests.
		progressDialog.setLoadingText("");
		progressDialog.show();
		NetworkHandlerFactory requestManager = NetworkHandlerFactory.getInstance();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", userId));
		list.add(new BasicNameValuePair("uid", uid));
		requestManager.sendRequest(AppConfig.serverUrl + "/oauth2/sendsms", list, 20, new SendSmsCallback(this));
	}
	
	/**
	 * 邮件找回登陆密码
	 */
	private void requestLoginPwdReset() {
		if(!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if(StringUtils.isEmpty(uid))
			uid = new DeviceIdProvider(this).getDeviceId().toString();
		requestCancelled = false;
		if(progressDialog == null)
			progressDialog = LoadingDialog.create(this, "", true);
		progressDialog.setLoadingText("");
		progressDialog.show();
		NetworkHandlerFactory requestManager = NetworkHandlerFactory.getInstance();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", userId));
		list.add(new BasicNameValuePair("uid", uid));
		// Same parameters as sendSms; only the server path and callback differ.
		requestManager.sendRequest(AppConfig.serverUrl + "/oauth2/findloginpwd", list, 20, new FindLoginPwdCallback(this));
	}
}
