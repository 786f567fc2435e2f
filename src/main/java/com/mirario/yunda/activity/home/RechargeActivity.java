/*
 * Runs the wallet top-up screen: the user enters an amount, picks a payment route, and the
 * activity creates a server order and hands it to that route's payment flow. onCreate reads the
 * stored user id, wires the views, installs the static callbackHandler and asks the server whether
 * a payment password is set. While payPwdState is 1, its initial value, the card, quick-pay,
 * WeChat and next-step actions only show a message. requestPayInit posts the order, and
 * dispatchPay branches on payRoute to the card password dialog, Alipay, Alipay web, WeChat or
 * quick pay. showPaySuccess resets the poll counter and schedules pollRunnable, and each
 * queryPayStatus call raises the counter and the query timeout.
 */
package com.mirario.yunda.activity.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.RetCodeMsgBean;
import com.mirario.yunda.view.LoadingDialog;
import net.drarara.pay.view.BlankDialog;
import com.mirario.yunda.view.PayResultDialog;
import com.mirario.yunda.view.passwordframe.PasswordFrameView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import alipay.AlipayRequest;
import app.db.DataKeys;
import net.drarara.pay.DrararaPay;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;
import wxapi.WxPayApi;
import wxapi.WxPayApiFactory;
import wxpay.WxPayRequest;

import org.apache.http.message.BasicNameValuePair;

/*******************************************************************************
 * 
 * 
 *         充值页面
 * 
 ******************************************************************************/
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private View backButton;
	private View noNetworkView;
	private View scrollView;
	private View rechargeTypeLayout;
	private View zhifubaoLayout;
	private View zhifubaoImg;
	private View zhifubaoWebLayout;
	private View zhifubaoWebImg;
	private View cardImg;
	View nextStepButton;
	private View weixinLayout;
	private View weixinImg;
	private TextView chargeTypeName;

	EditText amountInput;
	LoadingDialog loadingDialog;
	LoadingDialog queryDialog;
	double amount ;//充值多少钱（元）
	private String userId;
	private String cardName, cardNo, cardDisplayName;
	String orderData;
	String alipayWapUrl;
	BlankDialog payDialog;
	/**
	 * Static, so each new instance replaces it: initHandler assigns a fresh
	 * RechargePayResultHandler on every onCreate, and verifyOrder hands it to AlipayRequest for
	 * the result.
	 */
	public static Handler callbackHandler;
	int payRoute = 2;// 支付路径：1 银行卡、2 支付宝、3 支付宝网页、5 微信、6 快捷支付
	
	private static final int TIMEOUT_STEP = 10000;
	/**
	 * Static, so the value carries over between instances of this screen; after the third query it
	 * is 3 * 10000 = 30000.
	 */
	static int queryTimeout = 0;// 查询超时毫秒数 = TIMEOUT_STEP * pollCount
	private DecimalFormat amountFormat = new DecimalFormat("0.00");//格式：1000.00
	
	/**
	 * In onClick, only the back button and the Alipay web option skip this check.
	 */
	int payPwdState = 1;// 为 1 时不能支付
	private EditText pwdInput = null;
	private TextView payAmountText = null;
	private TextView payTypeText = null;
	PasswordFrameView pwdView;
	View confirmButton;
	private WxPayApi wxPayApi;
	String refNo;
	RetCodeMsgBean prepayInfo;
	PayResultDialog successDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ActivityTracker.register(this);
		wxPayApi = WxPayApiFactory.create(this, "");
		loadUserInfo();
		bindViews();
		checkNetworkState();
		// Must run before any Alipay request, since verifyOrder passes callbackHandler to
		// AlipayRequest.
		initHandler();
		checkPayPwdSet();
	}

	/**
	 * A missing id only shows a toast here; requestPayInit repeats the lookup before it creates an
	 * order.
	 */
	private void loadUserInfo(){
		userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
		if(StringUtils.isEmpty(userId)){
			Toast.makeText(RechargeActivity.this, "用户信息查询失败!", Toast.LENGTH_SHORT).show();
		}
	}

	private void bindViews() {

		// 返回按钮
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		noNetworkView = findViewById(R.id.no_network_view);
		scrollView = findViewById(R.id.v_recharge_scroll);

		// 支付项回填
		rechargeTypeLayout = findViewById(R.id.recharge_type_lay);
		rechargeTypeLayout.setOnClickListener(this);
		chargeTypeName = (TextView) findViewById(R.id.charge_type_name);

		// 支付宝
		zhifubaoLayout = findViewById(R.id.recharge_zhifubao);
		zhifubaoLayout.setOnClickListener(this);
		zhifubaoImg = findViewById(R.id.recharge_zhifubao_img);

		// 支付宝网页充值
		zhifubaoWebLayout = findViewById(R.id.recharge_type_zhifubao_web);
		zhifubaoWebLayout.setOnClickListener(this);
		zhifubaoWebImg = findViewById(R.id.recharge_zhifubao_web_img);

		// 卡支付
		cardImg = findViewById(R.id.recharge_card_img);

		// 微信支付
		weixinLayout = findViewById(R.id.recharge_type_wexin);
		weixinImg = findViewById(R.id.recharge_weixin_img);
		weixinLayout.setOnClickListener(this);

		// 充值金额输入框
		amountInput = (EditText) findViewById(R.id.recharge_txt);

		amountInput.addTextChangedListener(new RechargeAmountWatcher2(this));

		// 下一步按钮
		nextStepButton = findViewById(R.id.recharge_next_step);
		nextStepButton.setOnClickListener(this);
		nextStepButton.setSelected(true);
		// setOnClickListener makes a view clickable, so this call has to come after it for the
		// button to start out disabled.
		nextStepButton.setClickable(false);
	}

	private void checkNetworkState() {
		if (!StringUtils.isNetworkConnected(this)) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == rechargeTypeLayout) {
			if (payPwdState == 1) {
				showSimpleMessageDialog("");
			} else {
				Intent intent = new Intent(this, RechargeTypeActivity.class);
				intent.putExtra("", userId);
				intent.putExtra("paytype", "1");// 卡充值
				if (!StringUtils.isEmpty(cardNo)) {
					intent.putExtra("checkedcard", cardNo);
				}
				startActivityForResult(intent, 1);
			}
		} else if (v == zhifubaoLayout) {
			//支付宝快捷支付
			if (payPwdState == 1) {
				showSimpleMessageDialog("");
			} else {
				// Radio-style selection: one check image is made visible, the others are hidden,
				// and payRoute records the choice; dispatchPay sends route 6 to payByDrarara.
				zhifubaoImg.setVisibility(View.VISIBLE);
				zhifubaoWebImg.setVisibility(View.INVISIBLE);
				cardImg.setVisibility(View.INVISIBLE);
				weixinImg.setVisibility(View.INVISIBLE);
				payRoute = 6;
			}
		} else if (v == zhifubaoWebLayout) {
			//支付宝网页充值
			zhifubaoImg.setVisibility(View.INVISIBLE);
			// Unlike the other payment options, this choice is not gated by payPwdState.
			zhifubaoWebImg.setVisibility(View.VISIBLE);
			cardImg.setVisibility(View.INVISIBLE);
			weixinImg.setVisibility(View.INVISIBLE);
			payRoute = 3;

		} else if (v == weixinLayout) {
			//微信支付
			if (payPwdState == 1) {
				showSimpleMessageDialog("");
			} else {
				zhifubaoImg.setVisibility(View.INVISIBLE);
				zhifubaoWebImg.setVisibility(View.INVISIBLE);
				cardImg.setVisibility(View.INVISIBLE);
				weixinImg.setVisibility(View.VISIBLE);
				payRoute = 5;
			}
			if (v == nextStepButton) {
				if (payPwdState == 1) {
					showSimpleMessageDialog("");
				} else {
					requestPayInit();
				}
			}
		}else if (v == nextStepButton) {
			if (payPwdState == 1) {
				showSimpleMessageDialog("");
			} else {
				// requestPayInit validates the amount and the network before posting the order.
				requestPayInit();
			}
		}
	}
	
	/**
	 * Fails for zero or negative amounts, including the field's default of 0.0, and marks the
	 * amount input with an error.
	 */
	private boolean validateAmount() {
		boolean v = true;
		if (amount <= 0) {
			amountInput.setError("");
			amountInput.setFocusable(true);
			v = false;
		}
		return v;
	}
	
	/**
	 * Route 2 path: shows the shared loading dialog, then sends orderData to AlipayRequest along
	 * with callbackHandler; with no order data it dismisses the dialog and sends nothing.
	 */
	private void verifyOrder() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this, "", false);
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("");
			loadingDialog.show();
		}
		if (StringUtils.isEmpty(orderData)) {
			loadingDialog.dismiss();
			showSimpleMessageDialog("");
			return;
		}
		AlipayRequest alipayAsyncTask = new AlipayRequest(this, callbackHandler);
		alipayAsyncTask.send(orderData);
	}
	
	private void initHandler() {
		callbackHandler = new RechargePayResultHandler(this);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the card picker started from onClick. Result 1 carries cardName and cardNo
		// and makes the card the route; any other result, such as the 3 from the picker's back
		// button, restores the card route only if a card was already chosen.
		if (requestCode == 1) {
			if (resultCode == 1) {
				payRoute = 1;
				zhifubaoImg.setVisibility(View.INVISIBLE);
				zhifubaoWebImg.setVisibility(View.INVISIBLE);
				cardImg.setVisibility(View.VISIBLE);
				// data must be non-null in this branch because both extras are read from it.
				cardName = data.getStringExtra("cardName");
				cardNo = data.getStringExtra("cardNo");
				weixinImg.setVisibility(View.INVISIBLE);
				String last4 = "";
				// Only numbers of at least four characters give a suffix; a ten-digit cardNo gives
				// substring(6), its last four digits, and shorter ones leave the suffix empty.
				if (!StringUtils.isEmpty(cardNo) && (cardNo.length() >= 4)) {
					last4 = cardNo.substring(cardNo.length() - 4);
				}
				if (!StringUtils.isEmpty(cardName)) {
					// cardDisplayName is also shown in the card payment dialog; it keeps its old
					// value when cardName is empty.
					cardDisplayName = cardName + "" + last4 + ")";
					chargeTypeName.setText(cardDisplayName);
				}
			} else {
				if (!StringUtils.isEmpty(cardNo)) {
					payRoute = 1;
					zhifubaoImg.setVisibility(View.INVISIBLE);
					zhifubaoWebImg.setVisibility(View.INVISIBLE);
					cardImg.setVisibility(View.VISIBLE);
					weixinImg.setVisibility(View.INVISIBLE);
				}
			}
		}else if (requestCode == 101) {
			// Request 101 is the quick-pay launch in payByDrarara; its return dismisses the
			// loading dialog shown there.
			if (loadingDialog != null)
				loadingDialog.dismiss();
			if (data != null)
				data.getStringExtra(DrararaPay.b);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
	
	
	/**	分配到各种支付方式
	 *
	 */
	final void dispatchPay() {
		// A payRoute outside 1, 2, 3, 5 and 6 does nothing.
		if (payRoute == 1) {
			showPayDialog();//卡充值
		} else  if (payRoute == 2) {
			verifyOrder();//支付宝充值
		}
		else if (payRoute == 3) {
			goToAliPayWap();
		}
		else if (payRoute == 5) {
			payByWeixin();//微信充值
		}
		else if (payRoute == 6) {
			payByDrarara();//快捷支付
		}
	}

	/**
	 * Shows the loading dialog and starts quick pay with orderData and request code 101, so the
	 * outcome arrives in onActivityResult.
	 */
	private void payByDrarara() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this, "", false);
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("");
			loadingDialog.show();
		}
		
		DrararaPay.a(this, orderData,101);
	}
	
	
	/**
	 * Copies the server's prepay fields from prepayInfo into the WeChat request, so prepayInfo
	 * must be set before route 5 is dispatched.
	 */
	private void payByWeixin() {

		WxPayRequest wxrequest = new WxPayRequest();
		wxrequest.appId = "";
		wxrequest.partnerId = prepayInfo.getPartnerid();
		wxrequest.prepayId = prepayInfo.getPrepayid();
		wxrequest.nonceStr = prepayInfo.getNoncestr();
		wxrequest.timeStamp = prepayInfo.getTimestamp();
		wxrequest.packageValue = prepayInfo.getWpackage();
		wxrequest.sign = prepayInfo.getSign();
		
		// Written to the global AppConfig field, so the channel value outlives this screen.
		AppConfig.payChannel = 2;
		wxPayApi.pay(wxrequest);
	}
	/**
	 * 显示支付对话框
	 */
	final void showPayDialog() {
		// Without a chosen card, only a toast appears. The dialog and its views are built once and
		// reused; each call refreshes the amount and card name, clears any entered password and
		// dismisses the loading dialog before showing.
		if (StringUtils.isEmpty(cardNo)) {
			Toast.makeText(this, "请选择银行卡!", Toast.LENGTH_SHORT).show();
		} else {

			if (payDialog == null) {
				payDialog = new BlankDialog(this);
				payDialog.setContentView(R.layout.pay_dialog);
				payDialog.setCancelable(true);

		        // 内容
		        payAmountText = (TextView) payDialog.findViewById(R.id.pay_amount);

				View payButton = payDialog.findViewById(R.id.payNegativeButton);
				payButton.setOnClickListener(new RechargeDiscardClickListener(this));
				confirmButton = payDialog.findViewById(R.id.payPositiveButton);

				// 密码
				pwdInput = (EditText) payDialog.findViewById(R.id.pay_pwd_txt);

				// Confirm is set unclickable at half opacity only when the dialog is first built;
				// later shows do not reset it.
				confirmButton.setClickable(false);
				confirmButton.setAlpha(0.5f);
				pwdInput.setHint("");
				pwdInput.setText(null);

				pwdView = (PasswordFrameView) payDialog.findViewById(R.id.pay_pwd_view);
				pwdView.clearPassword();
				pwdView.setOnPasswordChangedListener(new RechargePasswordListener(this));

				confirmButton.setOnClickListener(new RechargePasswordConfirmListener(this));

				payDialog.setOnShowListener(new RechargePasswordDialogShowListener(this));

				payTypeText = (TextView) payDialog.findViewById(R.id.pay_type_txt);

				View typeChangeImg = payDialog.findViewById(R.id.pay_dialog_change_img);
				typeChangeImg.setVisibility(View.GONE);

				TextView hintView = (TextView) payDialog.findViewById(R.id.pay_hint);
				hintView.setVisibility(View.GONE);
			}

			if (payAmountText != null) {
				// amountFormat always gives two decimals, so 12.5 becomes 12.50.
				payAmountText.setText(amountFormat.format(amount) + "");
			}

			if (payTypeText != null) {
				payTypeText.setText(cardDisplayName);
			}

			if (pwdInput != null) {
				pwdInput.setText(null);
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (pwdView != null) {
				pwdView.clearPassword();
			}
			payDialog.show();
		}
	}

	/**
	 * 隐藏键盘
	 */
	void hideKeyboard(View input) {
		// Null input is ignored; HIDE_NOT_ALWAYS leaves open a keyboard that was shown with
		// SHOW_FORCED.
		if (input != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * Card payment step after the password is entered: posts the route, amount, refNo, password
	 * and card number to qctrans for RechargePayStatusCallback. refNo must already hold the
	 * order's reference.
	 */
	void submitRecharge(String payPwd) {
		hiddenInput();
		boolean networkResult = StringUtils.isNetworkConnected(this);
		if (!networkResult) {
			showSimpleMessageDialog("网络不给力，请稍后再试！");
		} else {
			if (loadingDialog == null) {
				loadingDialog = LoadingDialog.create(this, "", false);
			}

			loadingDialog.setMessage("");
			loadingDialog.show();

			// Created lazily because several different requests may be the first to need it.
			if (networkHandler == null) {
				networkHandler = NetworkHandlerFactory.create();
			}

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("", userId));
			params.add(new BasicNameValuePair("payroute", payRoute + ""));
			params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
			params.add(new BasicNameValuePair("refno", refNo));
			params.add(new BasicNameValuePair("paypwd", payPwd));
			params.add(new BasicNameValuePair("cardno", cardNo));
			networkHandler.post(AppConfig.serverUrl + "/charge/term/qctrans", params, 30,new RechargePayStatusCallback(this));
		}
	}

	/**
	 * 检查是否已设置支付密码
	 */
	private void checkPayPwdSet() {
		// With no network nothing is sent, so payPwdState keeps its blocking value of 1.
		if (StringUtils.isNetworkConnected(this)) {
			if (networkHandler == null) {
				networkHandler = NetworkHandlerFactory.create();
			}
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("", userId));
			networkHandler.post(AppConfig.serverUrl + "/account/ispaypwdsetted", params, 20, new RechargePayPwdCheckCallback(this));
		}
	}

	final void showSetPayPwdDialog() {

		// Non-cancelable, so the user has to press one of the two buttons.
		AlertDialog.Builder payBuilder = new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", new RechargeDialogDismissListener(this))
				.setPositiveButton("", new RechargeSecurityQuestionListener(this)).setCancelable(false);

			payBuilder.setMessage("支付密码没有设置，无法支付，是否现在设置？");
		payBuilder.show();
	}

	final void showForgotPwdDialog(String title) {

		AlertDialog.Builder payBuilder = new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", new RechargeCloseDialogListener(this))
				.setPositiveButton("", new RechargePayPwdForgetListener(this)).setCancelable(false);

			// The caller's title becomes the start of the message.
			payBuilder.setMessage(title + "，是否前去找回支付密码？");
		payBuilder.show();
	}

	/**
	 * Resets pollCount and pollCancelled before scheduling, so every success starts a fresh poll;
	 * the first run of pollRunnable comes after 10000 / 20 = 500 ms.
	 */
	final void showPaySuccess() {
		 successDialog = new PayResultDialog(this);
		 successDialog.setIcon(R.drawable.iconfont_ok);
		 successDialog.setMessage("");
		 successDialog.show();
		 // 启动轮询
		pollCount = 0;
		pollCancelled = false;
		pollHandler.postDelayed(pollRunnable, TIMEOUT_STEP/20);
	}
    
	/**	查询支付结果
	 * 
	 */
	final void queryPayStatus() {
		// Does not create networkHandler, so it relies on an earlier request having created it.
		if (!StringUtils.isNetworkConnected(this)) {
			showSimpleMessageDialog("");
		} else {

			// Cancelable and built once; its cancel listener is attached only at creation.
			if (queryDialog == null) {
				queryDialog = new LoadingDialog(this, "正在查询订单状态...", true);
				queryDialog.setOnCancelListener(new RechargeCancelListener2(this));
			}

			queryDialog.show();

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("", userId));
			params.add(new BasicNameValuePair("payroute", payRoute + ""));
			params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
			params.add(new BasicNameValuePair("refno", refNo));
			// The timeout grows with each poll: the second query gets 2 * 10000 = 20000.
			pollCount++;
			queryTimeout = (pollCount)*TIMEOUT_STEP;
			networkHandler.post(AppConfig.serverUrl + "/charge/term/qcresultquery", params, 30, new RechargeOrderQueryCallback(this));
		}
	}

	final void showMessageDialog(String message) {
		AlertDialog.Builder payBuilder = new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", new RechargeCancelDialogListener(this))
				.setPositiveButton("", new RechargeRetryListener(this));
		payBuilder.setMessage(message);
		payBuilder.show();
	}

	final void showConfirmDialog(String message) {
		AlertDialog.Builder payBuilder = new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", new RechargeDismissDialogListener(this))
				.setPositiveButton("", new RechargeRetryDismissListener(this));
		payBuilder.setMessage(message);
		payBuilder.show();
	}

	final void goToPayResult(String title) {
		// Opens the result screen for refNo, then closes this one.
		Intent intent = new Intent(this, PayRetActivity.class);
		intent.putExtra("", userId);
		intent.putExtra("refno", refNo);
		startActivity(intent);
		finish();
		amountInput.setText(null);
	}

	private void goToAliPayWap() {
		// Unlike goToPayResult, this screen stays open under the web payment screen and only the
		// amount text is cleared.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		Intent intent = new Intent(this, AliPayWapActivity.class);
		intent.putExtra("refno", refNo);
		intent.putExtra("alipaywapurl", alipayWapUrl);
		startActivity(intent);
		amountInput.setText(null);
	}

	/**
	 * Polling state shared by showPaySuccess, queryPayStatus and pollRunnable; pollHandler binds
	 * to the looper of the thread that builds the activity.
	 */
	int pollCount = 0;
	Runnable pollRunnable = new RechargeTimeoutRunnable(this);
	boolean pollCancelled = false;
	Handler pollHandler = new Handler();
	
	/**
	 * 充值创建订单
	 */
	private void requestPayInit() {
		// Creates the order in steps: the amount check, then the network check, then a repeat
		// lookup of a missing user id; only after all three does it post to init, leaving the
		// loading dialog showing.
		boolean networkResult = validateAmount();
		if (networkResult) {
			networkResult = StringUtils.isNetworkConnected(this);
			if (!networkResult) {
				showSimpleMessageDialog("网络不给力，请稍后再试！");
			} else {
				if (loadingDialog == null) {
					loadingDialog = LoadingDialog.create(this, "", false);
				}
				loadingDialog.setMessage("");
				loadingDialog.show();
				if (StringUtils.isEmpty(userId)) {
					userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
					if (StringUtils.isEmpty(userId)) {
						loadingDialog.dismiss();
						Toast.makeText(RechargeActivity.this, "用户信息查询失败!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (networkHandler == null) {
					networkHandler = NetworkHandlerFactory.create();
				}

				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("", userId));
				params.add(new BasicNameValuePair("payroute", payRoute + ""));
				params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
				// Sent for every route; it is null until a card has been picked.
				params.add(new BasicNameValuePair("bankcardno", cardNo));
				networkHandler.post(AppConfig.serverUrl + "/charge/term/init", params, 30, new RechargeOrderCreateCallback(this));
			}
		}
	}

}
