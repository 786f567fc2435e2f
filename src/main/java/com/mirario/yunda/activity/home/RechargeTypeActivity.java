/*
 * Lists the user's recharge methods as the card picker for RechargeActivity and returns to it with
 * a result code. onCreate reads userId, paytype, the checked card and the noneedback flag from the
 * launching intent, then builds the list adapter. Every onResume posts a bank-card flag check, and
 * loadBankCards posts the card-list request for the given paytype. Both requests share one loading
 * dialog and one lazily created networkHandler, and each resets its own cancel flag before it
 * posts.
 */
package com.mirario.yunda.activity.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.RechargeTypeAdapter;
import com.mirario.yunda.domain.RechargeType;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;

import org.apache.http.message.BasicNameValuePair;

/***
 * 支付方式
 */
public class RechargeTypeActivity extends BaseActivity implements View.OnClickListener {

	private View backButton;
	private View addItemView;
	private TextView appNameText;
	private ListView typeListView;
	LoadingDialog loadingDialog;
	boolean cardListCancelled;
	private String userId, payType;
	RechargeTypeAdapter typeAdapter;
	List<RechargeType> rechargeTypes;
	String checkedCard;
	private boolean noNeedBack;
	public static Handler callbackHandler;
	boolean flagCheckCancelled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_type);
		ActivityTracker.register(this);
		readIntentExtras();
		bindViews();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("");
		payType = intent.getStringExtra("paytype");
		// Both extras are required and the screen finishes without them; RechargeActivity sends
		// paytype 1 for card recharge.
		if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(payType)) {
			finish();
			return;
		}
		checkedCard = intent.getStringExtra("checkedcard");
		noNeedBack = intent.getBooleanExtra("noneedback", false);
		rechargeTypes = new ArrayList<RechargeType>();
	}

	private void bindViews() {

		// 返回按钮
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		appNameText = (TextView) findViewById(R.id.main_app_name);

		typeAdapter = new RechargeTypeAdapter(this, rechargeTypes, noNeedBack);
		typeListView = (ListView) findViewById(R.id.listview);

		View oneView = View.inflate(RechargeTypeActivity.this, R.layout.add_recharge_type, null);
		addItemView = oneView.findViewById(R.id.item_add);
		addItemView.setOnClickListener(this);

		typeListView.setAdapter(typeAdapter);
		// noNeedBack is passed to the adapter and also replaces the title text.
		if (noNeedBack) {
			appNameText.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, RechargeActivity.class);
		if (v == backButton) {
			// Returns result 3; RechargeActivity treats any result other than 1 as no new pick and
			// only restores a card that was chosen earlier.
			setResult(3,intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	final void loadBankCards() {
		if (!StringUtils.isNetworkConnected(this)) {
			Toast.makeText(RechargeTypeActivity.this, "网络无法连接", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Cleared before each request so a cancel from an earlier load does not carry over.
			cardListCancelled = false;
			if (loadingDialog == null) {
				// Cancelable dialog shared with checkBankCardFlag; the cancel listener comes from
				// whichever of the two methods creates it first.
				loadingDialog = LoadingDialog.create(this, "", true);
				loadingDialog.setOnCancelListener(new RechargeTypeCancelListener(this));
			}
			loadingDialog.setMessage("");
			loadingDialog.show();

			if (networkHandler == null) {
				networkHandler = NetworkHandlerFactory.create();
			}
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("", userId));
			// payroute carries the paytype extra, such as 1 for cards.
			params.add(new BasicNameValuePair("payroute", payType + ""));
			networkHandler.post(AppConfig.serverUrl + "/charge/bankcard/list", params, 15, new RechargeTypeListCallback(this));
		}
	}

	private void checkBankCardFlag() {
		// Without a network connection, the screen shows a toast and closes instead of posting.
		if (!StringUtils.isNetworkConnected(this)) {
			Toast.makeText(RechargeTypeActivity.this, "网络无法连接", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			flagCheckCancelled = false;
			if (loadingDialog == null) {
				loadingDialog = LoadingDialog.create(this, "", true);
				loadingDialog.setOnCancelListener(new RechargeCancelListener3(this));
			}
			loadingDialog.setMessage("");
			loadingDialog.show();

			if (networkHandler == null) {
				networkHandler = NetworkHandlerFactory.create();
			}
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("", userId));
			networkHandler.post(AppConfig.serverUrl + "/account/checkbankcardflag", params, 15, new BankCardQueryCallback(this));
		}
	}

	/**
	 * 显示未激活银行卡对话框
	 */
	final void showInactiveCardDialog() {
		// Non-cancelable, so the user has to choose one of the two buttons.
		AlertDialog.Builder payBuilder = new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", new RechargeExitDialogListener(this))
				.setPositiveButton("", new BindCardDialogClickListener(this)).setCancelable(false);
		payBuilder.setMessage("银行卡没有激活，无法选择银行卡，是否现在前去激活？");
		payBuilder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the flag check repeats
		// each time the screen comes back to the front.
		checkBankCardFlag();
	}
}
