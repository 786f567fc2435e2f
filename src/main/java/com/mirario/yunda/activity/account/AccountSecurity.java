/*
 * Offers the account security menu: gesture lock, logging out, login password, payment password
 * and security questions. onClick routes each row either to another activity or, for the
 * payment-password row, to loadSecurityQuestions, which posts the gid and hands the response to
 * AccountSecurityQuestionCallback. checkPayPwdSet is a second request of the same shape for other
 * classes in the package; it asks whether a payment password exists and routes through
 * AccountSecurityRouteCallback. Both requests share one loading dialog, one network handler and
 * the lazily loaded gid.
 */
package com.mirario.yunda.activity.account;

import android.os.Bundle;
import android.view.View;

import app.db.DataKeys.CacheKey;
import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountSecurity extends BaseActivity implements View.OnClickListener {
	/**
	 * Loaded from the key-value store only when a request first needs it, and kept after that.
	 */
	private String gid;
	private View gestureManagerLayout;
	private View logoutLayout;
	private View backButton;
	private View loginPwdLayout;
	private View payPwdLayout;
	private View questionLayout;

	LoadingDialog loadingDialog;
	
	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		initViews();
	}

	private void initViews() {
		gestureManagerLayout = findViewById(R.id.gesture_manager_lay);
		gestureManagerLayout.setOnClickListener(this);
		logoutLayout = findViewById(R.id.logout_lay);
		logoutLayout.setOnClickListener(this);
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		loginPwdLayout = findViewById(R.id.security_loginpwd_lay);
		loginPwdLayout.setOnClickListener(this);
		payPwdLayout = findViewById(R.id.paypwd_lay);
		payPwdLayout.setOnClickListener(this);
		questionLayout = findViewById(R.id.question_lay);
		questionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == gestureManagerLayout) {
			switchTo(GestureActivity.class);
		} else if (v == logoutLayout) {
			// Logging out clears the stored device token before the login screen opens.
			keyValueMapDao.putValue(CacheKey.deviceToken.toString(), null);
			switchTo(LoginActivity.class);
		} else if (v == backButton) {
			finish();
		} else {

			// This is a separate if rather than an else-if, so after the switch the payment and
			// question checks below are also evaluated; neither of them matches.
			if (v == loginPwdLayout) {
				switchTo(AccountLoginMng.class);
			}
			if (v == payPwdLayout) {
				loadSecurityQuestions();
			} else if (v == questionLayout) {
				// The question screen opens only when the network is available.
				if (!StringUtils.isNetworkAvailable(this)) {
					showSimpleMessageDialog("网络无法连接");
				} else {
					switchTo(SecurityQuestionSetOrReActivity.class);
				}
			}
		}
	}

	/**
	 * The network is checked before the gid is read, so nothing is loaded when the device is
	 * offline.
	 */
	private void loadSecurityQuestions() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接");
		} else {
			if (StringUtils.isEmpty(gid)) {
				if (keyValueMapDao == null)
					keyValueMapDao = MapKeyStore.getInstance(AccountSecurity.this);
				gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
			}
			
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(AccountSecurity.this, "正在加载...",
						false);
			loadingDialog.show();
			
			if (networkHandler == null)
				networkHandler = NetworkHandlerFactory.create();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));

			
			String url = AppConfig.serverUrl + "/security/getmyquestion";

			networkHandler.post(url, params, 15, new AccountSecurityQuestionCallback(
					this));
		}
	}
	
	/**
	 * Unlike loadSecurityQuestions, this reads the gid before checking the network, and it passes
	 * 20 instead of 15 to post.
	 */
	final void checkPayPwdSet(){
		if (StringUtils.isEmpty(gid)) {
			if (keyValueMapDao == null)
				keyValueMapDao = MapKeyStore.getInstance(AccountSecurity.this);
			gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		}
		
		
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接");
		} else {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(AccountSecurity.this, "正在加载...",
						false);
			loadingDialog.show();
			if (networkHandler == null)
				networkHandler = NetworkHandlerFactory.create();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));
			
			
			String url = AppConfig.serverUrl + "/account/ispaypwdsetted";

			networkHandler.post(url, params, 20, new AccountSecurityRouteCallback(
					this));
		}
	}
}
