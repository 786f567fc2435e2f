/*
 * Edits the account's payment limit, using a switch and an amount field filled from the locally
 * stored profile value. onCreate finishes at once when no group id is stored; otherwise it builds
 * the views and preloads any existing limit. submitPayLimit compares the stored limit, the current
 * hasPayLimit flag and the typed amount. From these it either closes the limit, sets a new one or
 * finishes without a request. Server results go to PayLimitCallback, and the switch changes go to
 * PayLimitSwitchListener.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import app.db.MapKeyStore;
import app.db.DataKeys.UserProfileField;
import app.db.DataKeys.UserInfoKey;
import net.NetworkHandlerFactory;

public class AccountLimitActivity extends BaseActivity implements
		View.OnClickListener {

	private View backButton, nextLayout;
	EditText limitInput;
	/**
	 * The limit as stored at load time; submitPayLimit compares the typed amount against it.
	 */
	private String payLimit;

	private Switch paypwdSwitch;

	private String groupId;
	LoadingDialog progressDialog;

	View limitLayout;
	/**
	 * Set to true only when a stored limit exists; submitPayLimit reads its value at submit time.
	 */
	boolean hasPayLimit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paylimit_edit);
		loadPayLimit();
	}

	private void loadPayLimit() {

		if (keyValueMapDao == null) {
			keyValueMapDao = MapKeyStore.getInstance(this);
		}

		// keyValueMapDao is inherited from BaseActivity and created here if absent.
		groupId = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		if (util.StringUtils.isEmpty(groupId)) {
			// The activity finishes without calling initViews, so no views or listeners are set
			// up.
			finish();
		} else {
			payLimit = keyValueMapDao.getValue(UserProfileField.paylimit.toString());
			initViews();
		}
	}

	private void initViews() {

		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		nextLayout = findViewById(R.id.edit_next_lay);
		nextLayout.setOnClickListener(this);

		limitInput = (EditText) findViewById(R.id.limit);

		paypwdSwitch = (Switch) findViewById(R.id.paypwdFlag);
		limitLayout = findViewById(R.id.limitlay);
		paypwdSwitch.setOnCheckedChangeListener(new PayLimitSwitchListener(this));

		if (!util.StringUtils.isEmpty(payLimit)) {
			paypwdSwitch.setChecked(true);
			limitLayout.setVisibility(View.VISIBLE);
			limitInput.setText(payLimit);
			// The cursor goes to the end of the preloaded amount, e.g. after the last digit of
			// "500".
			limitInput.setSelection(payLimit.length());
			hasPayLimit = true;
		}

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == nextLayout) {
			submitPayLimit();
		}
	}

	private void submitPayLimit() {
		String tmp = limitInput.getText().toString();
		String url = "";

		// 原有限额且开关已关闭时取消限额，否则仅在限额有变化时提交
		if (!util.StringUtils.isEmpty(payLimit) && hasPayLimit == false) {
			url = "/account/closepaylimit";
		} else if (hasPayLimit
				&& !util.StringUtils.isEmpty(tmp)
				&& !tmp.equals(payLimit)) {
			url = "/account/setpaylimit";
		} else {
			finish();
			return;
		}

		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, "", false);
		}
		progressDialog.show();

		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("", groupId));

		// Both endpoints receive the typed amount run through formatAmount, including
		// closepaylimit.
		params.add(new BasicNameValuePair("paylimit", ""
				+ util.StringUtils.formatAmount(tmp)));

		networkHandler.sendRequest(util.AppConfig.serverUrl + url, params,
				20, new PayLimitCallback(this));
	}

	/**
	 * A non-cancelable alert whose positive button is handled by PayLimitDialogListener with this
	 * activity.
	 */
	final void showMessageDialog(String msgString) {
		new AlertDialog.Builder(this).setTitle(null)
				.setPositiveButton("", new PayLimitDialogListener(this))
				.setCancelable(false).setMessage(msgString).show();
	}

}
