/*
 * Queries and tops up the balance of an internet account. loadUserInfo reads the userid, gid and
 * last used account, using the userid as the account when none is cached. initViews fills the
 * account field and queries the balance at once. Refresh and send copy the account field into
 * payAcc before querying or submitting an order. goToPay opens PayTheBillActivity and is the only
 * place that caches payAcc.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;
import app.db.DataKeys.CacheKey;
import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 上网页面
 *
 */
public class NetBillActivity extends BaseActivity implements View.OnClickListener {

	private View backBtn, refreshBtn, sendBtn;

	TextView balanceTxt;
	private EditText payAccTxt;
	EditText amountTxt;

	/**
	 * isQueryingBalance stops repeat balance queries once one is sent.
	 */
	boolean isQueryingBalance, isSubmitting;
	LoadingDialog loadingDialog;

	private String userId, payAcc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netbill);
		ActivityTracker.addActivity(this);
		
		loadUserInfo();
		// finish inside loadUserInfo does not stop onCreate, so this check keeps initViews and its
		// balance query from running without user info.
		if (!isFinishing())
			initViews();
	}

	private void loadUserInfo() {
		if(keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());
		gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		payAcc = keyValueMapDao.getValue(CacheKey.payAcc.toString());//缓存上网账号
		if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(gid)){
			Toast.makeText(this, "未查询到用户信息", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			if(networkHandler == null)
				networkHandler = NetworkHandlerFactory.getInstance();
			// For example, with no cached account and userid "2019001", the field opens showing
			// "2019001".
			if(StringUtils.isEmpty(payAcc))
				payAcc = userId;//上网账号默认为用户的userid
		}
	}

	/***
	 *  初始化控件的信息
	 */
	private void initViews() {
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		refreshBtn = findViewById(R.id.refresh_btn);
		refreshBtn.setOnClickListener(this);
		sendBtn = findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
		balanceTxt = (TextView) findViewById(R.id.netfee_balance);
		payAccTxt = (EditText) findViewById(R.id.payacc_txt);
		amountTxt = (EditText) findViewById(R.id.amount_txt);
		amountTxt.addTextChangedListener(new NetBillAmountWatcher(this));
		payAccTxt.setText(payAcc);
		// Puts the cursor after the prefilled account, at position 7 for "2019001".
		payAccTxt.setSelection(payAcc.length());
		queryBalance();
	}

	/**
	 * 查询上网的余额信息
	 */
	private void queryBalance() {
		if(isQueryingBalance)
			return;
		if(!StringUtils.isNetworkAvailable(this)){
			showSimpleMessageDialog("");
			return;
		}
		
		isQueryingBalance = true;
		isSubmitting = false;
		if(loadingDialog == null){
			
			// initViews calls this method first, so this listener is usually the one attached;
			// submitOrder's listener is used only when no dialog exists yet, as when the first
			// query stopped for lack of network.
			loadingDialog = LoadingDialog.newInstance(this, "", true);
			loadingDialog.setOnCancelListener(new NetBillCancelListener(this));
		}
		loadingDialog.setLoadingText("");
		loadingDialog.show();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("payacc", payAcc));
		networkHandler.sendRequest(AppConfig.serverUrl + "/netfee/querybalance", //查询上网账号的余额信息
				params, 15, new NetBillFeeCallback(this));
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		} else if(v == refreshBtn){
			if(StringUtils.isEmpty(payAccTxt.getText().toString())){
				showSimpleMessageDialog("请输入上网账号");
				return;
			}
			// Copying the field into payAcc means a newly typed account replaces the cached one
			// for this query.
			payAcc = payAccTxt.getText().toString();
			queryBalance();
		} else if(v == sendBtn){
			if(StringUtils.isEmpty(payAccTxt.getText().toString())){
				showSimpleMessageDialog("请输入上网账号");
				return;
			} if(StringUtils.isEmpty(amountTxt.getText().toString())){
				showSimpleMessageDialog("");
				return;
			}
			payAcc = payAccTxt.getText().toString();
			submitOrder();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.removeActivity(this);
	}

	/**
	 * 提交上网金额
	 */
	private void submitOrder() {
		isSubmitting = false;
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.newInstance(this, "", true);
			loadingDialog.setOnCancelListener(new NetBillCancelDismissListener(this));
		}
		loadingDialog.setLoadingText("");
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("payacc", payAcc));
		params.add(new BasicNameValuePair("amount", amountTxt.getText().toString()));
		params.add(new BasicNameValuePair("", gid));
		networkHandler.sendRequest(AppConfig.serverUrl + "/netfee/initorder",//上网缴费
				params, 15, new NetBillCreateCallback(this));
	}
	
	final void goToPay(String billno) {
		Intent intent = new Intent(this, PayTheBillActivity.class);
		intent.putExtra("", gid);
		// The amount is parsed before the field is cleared below, so the order of these steps
		// matters.
		intent.putExtra("amount", Double.parseDouble(amountTxt.getText().toString()));
		intent.putExtra("billno", billno);
		startActivity(intent);
		
		amountTxt.setText(null);
		// Saved so the next launch prefills the field with this account.
		keyValueMapDao.putValue(CacheKey.payAcc.toString(), payAcc);
	}

}
