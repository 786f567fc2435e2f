/*
 * Lets a signed-in user pick how to recover a login or payment password: by SMS, by email or by
 * security question. Each option checks connectivity, shows the shared loading dialog, makes sure
 * the gid value is loaded from MapKeyStore, and posts form pairs to a server path. The reply goes
 * to a callback object built with this activity. showBindEmailDialog and loadUidAndUserId are
 * package-private and not called here; loadUidAndUserId ends by submitting the reset request
 * through submitFindPassword.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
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

public class FindRouteActivity extends BaseActivity implements View.OnClickListener {
	private View backButton;
	
	private View smsLayout;
	
	private View emailLayout;
	
	private View questionLayout;
	
	String email;
	
	String userId;
	
	String uid;
	
	/**
	 * Cached gid read from MapKeyStore in onCreate; the request methods reread it when it is still
	 * empty.
	 */
	private String gidValue;
	
	/**
	 * 登录或支付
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
		
		// Only the value "paypwd" selects the payment-password path in submitFindPassword; any
		// other value, including a missing extra, resets the login password.
		loginType = getIntent().getStringExtra("type");
		
		if(keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		gidValue = keyValueMapDao.getValue(UserInfoKey.gid.toString());
	}
	
	private void requestSecurityQuestion() {
		if(!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接");
			return;
		}
		// Retries the store lookup in case gid was empty when onCreate ran.
		if(StringUtils.isEmpty(gidValue)) {
			if(keyValueMapDao == null)
				keyValueMapDao = MapKeyStore.getInstance(this);
			gidValue = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		}
			
		if(progressDialog == null)
			progressDialog = new LoadingDialog(this, "", false);
		progressDialog.show();
		if(networkHandler == null) networkHandler = NetworkHandlerFactory.getInstance();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("", gidValue));
		networkHandler.sendRequest(AppConfig.serverUrl + "/security/getmyquestion", list, 15, new GetMyQuestionCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Dispatch compares view identity. The SMS option first fetches person info rather than
		// sending a code directly.
		if(v == backButton) finish();
		else if(v == smsLayout) fetchPersonInfo();
		else if(v == emailLayout) checkEmailExists();
		else if(v == questionLayout) requestSecurityQuestion();
	}

	private void checkEmailExists() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接");
			return;
		}
		if(progressDialog == null)
			progressDialog = new LoadingDialog(this, "", false);
		if(keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		progressDialog.show();
		if(networkHandler == null) networkHandler = NetworkHandlerFactory.getInstance();
		// gid is reread only when still empty, unlike fetchPersonInfo, which always rereads it.
		if(StringUtils.isEmpty(gidValue) && keyValueMapDao != null)
			gidValue = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("", gidValue));
		networkHandler.sendRequest(AppConfig.serverUrl + "/account/checkemailexist", list, 15, new CheckEmailExistCallback(this));
	}

	/**
	 * Asks whether to bind an email. The dialog is not cancelable, so the user must choose one of
	 * the two buttons, whose listeners receive this activity.
	 */
	final void showBindEmailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(null)
				.setNegativeButton("", new BindEmailCancelListener(this))
				.setPositiveButton("", new BindEmailConfirmListener(this))
				.setCancelable(false);
		builder.setMessage("您还没有绑定过邮箱，是否现在绑定？");
		builder.show();
	}
	
	/**
	 * Package-private and not called within this class. It uses progressDialog and keyValueMapDao
	 * without null checks, so both must already be set, as checkEmailExists does. It falls back to
	 * the device id when no uid is stored, then submits.
	 */
	final void loadUidAndUserId() {
		if(!progressDialog.isShowing()) progressDialog.show();
		uid = keyValueMapDao.getValue(UserInfoKey.uid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());
		if (StringUtils.isEmpty(uid))
			uid = new DeviceIdProvider(this).getDeviceId().toString();
		submitFindPassword();
	}
	
	private void submitFindPassword() {
		if(!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if(progressDialog == null)
			progressDialog = LoadingDialog.create(this, "", true);
		if(!progressDialog.isShowing())
			progressDialog.show();
		// Uses a fresh handler instance rather than the networkHandler field.
		NetworkHandlerFactory requestManager = NetworkHandlerFactory.getInstance();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", userId));
		list.add(new BasicNameValuePair("email", email));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("", gidValue));
		// Example: loginType "paypwd" posts to /account/findpaypwd, while "login" or null posts to
		// /oauth2/findloginpwd. The timeout argument here is 20, versus 15 for the lookups.
		String apiPath;
		if("paypwd".equals(loginType)) {
			apiPath = "/account/findpaypwd";
		} else {
			apiPath = "/oauth2/findloginpwd";
		}
		requestManager.sendRequest(AppConfig.serverUrl + apiPath, list, 20, new FindPasswordCallback(this));
	}
	
	private void fetchPersonInfo() {
		if(!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
			return;
		}
		if(progressDialog == null)
			progressDialog = LoadingDialog.create(this, "", true);
		if(!progressDialog.isShowing())
			progressDialog.show();
		if(networkHandler == null) networkHandler = NetworkHandlerFactory.getInstance();
		// Always rereads gid and userid from the store, relying on keyValueMapDao having been set
		// in onCreate.
		gidValue = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("", gidValue));
		list.add(new BasicNameValuePair("userid", userId));
		networkHandler.sendRequest(AppConfig.serverUrl + "/account/getpersoninfo", list, 15, new PersonInfoCallback(this));
	}
}
