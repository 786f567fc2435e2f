/*
 * Binds a bank card by sending its number and the campus card password to the server. The number
 * is typed in or filled by a card.io scan started from startCardScan, and onActivityResult writes
 * the scan into the field. The activate button checks both fields and calls submitActivation,
 * whose response goes to BindBankCardCallback. Three helpers are open to other classes in the
 * package: showAlertDialog, sendResultMessage, which forwards JSON to AccountFrame's static
 * handler, and finishOrOpenBankCards, which closes the screen or moves on to the card list.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DataKeys.UserInfoKey;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.frame.AccountFrame;
import com.mirario.yunda.view.LoadingDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定银行卡页面
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {
	private View cleanButton;
	private View backButton;
	private View activateButton;
	private View scanCardButton;

	private String gid;
	private String pendingMessage;
	private TextView bankCardEdit;
	private TextView campusCardEdit;
	private String bankCardNo;
	private String campusCardPwd;
	LoadingDialog loadingDialog;
	private String pendingValue;
	/**
	 * Comes from the "fromRecharge" extra; it decides whether finishOrOpenBankCards just closes
	 * the screen or opens the card list.
	 */
	private boolean fromRecharge = false;
	/**
	 * The request code given to the scan activity.
	 */
	private int scanRequestCode = 100;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindbankcard);
		// Registered with ActivityTracker here and unregistered in onDestroy, so the tracker only
		// holds live instances.
		ActivityTracker.register(this);
		loadArguments();
		initViews();
	}

	/**
	 * Uses keyValueMapDao without a null check. An empty gid only shows a toast; the screen stays
	 * open and later sends the empty gid.
	 */
	private void loadArguments() {
		gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		fromRecharge = getIntent().getBooleanExtra("fromRecharge", false);
		if (StringUtils.isEmpty(gid))
			Toast.makeText(this, "用户信息查询失败!", Toast.LENGTH_SHORT).show();
	}

	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		cleanButton = findViewById(R.id.clean_btn);
		cleanButton.setOnClickListener(this);
		activateButton = findViewById(R.id.jihuo_Btn);
		activateButton.setOnClickListener(this);
		scanCardButton = findViewById(R.id.scan_cardno);
		scanCardButton.setOnClickListener(this);
		bankCardEdit = (EditText) findViewById(R.id.bankcard_txt);
		campusCardEdit = (EditText) findViewById(R.id.campuscard_txt);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == cleanButton) {
			// 清空
			bankCardEdit.setText(null);
			// Clears both the card number and the campus card password.
			campusCardEdit.setText(null);
		} else if (v == scanCardButton) {
			// The field is cleared before scanning, so a cancelled scan leaves it empty instead of
			// keeping the old number.
			bankCardEdit.setText("");
			startCardScan();
		} else if (v == activateButton) {
			// 激活
			bankCardNo = bankCardEdit.getText().toString();
			// The card number is checked first and the password second; the first empty field gets
			// the error and focus, and nothing is sent.
			if (StringUtils.isEmpty(bankCardNo)) {
				bankCardEdit.setError("请填写银行卡号");
				bankCardEdit.requestFocus();
				return;
			} else {
				campusCardPwd = campusCardEdit.getText().toString();
				if (StringUtils.isEmpty(campusCardPwd)) {
					campusCardEdit.setError("请填写校园卡密码");
					campusCardEdit.requestFocus();
					return;
				} else {
					submitActivation();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	private void submitActivation() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接");
		} else {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this, "正在加载...", false);
			loadingDialog.show();

			if (networkHandler == null)
				networkHandler = NetworkHandlerFactory.create();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("gid", gid));
			// Spaces are removed before sending, so a scanned "4111 1111 1111 1111" is sent as
			// "4111111111111111".
			params.add(new BasicNameValuePair("fullbankcardno", bankCardNo
					.trim().replace(" ", "")));
			params.add(new BasicNameValuePair("yktcardpwd", campusCardPwd));

			String url = AppConfig.serverUrl + "/account/activatebankcard";
			networkHandler.post(url, params, 15, new BindBankCardCallback(this));
		}
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap; only OK, through
	 * BindBankCardExitListener, closes it.
	 */
	final void showAlertDialog(String message) {
		new AlertDialog.Builder(this).setTitle(null)
				.setPositiveButton("确定", new BindBankCardExitListener(this))
				.setCancelable(false).setMessage(message).show();
	}
	
	/**
	 * Posts the raw response JSON to AccountFrame's static handler with what set to 7; that
	 * handler must already exist, or the call throws.
	 */
	final void sendResultMessage(String resultJson){
		Message msg = new Message();
		msg.what = 7;
		msg.obj = resultJson;
		AccountFrame.updateHandler.sendMessage(msg);
	}
	
	/**
	 * A bind started from recharging just closes; otherwise the bank card list opens in pay type
	 * "1" and this screen finishes, so back does not return here.
	 */
	final void finishOrOpenBankCards(){
		if(fromRecharge)
			finish();
		else{
			Intent intent = new Intent(this, MyBankCardActivity.class);
			intent.putExtra("", gid);
			intent.putExtra("paytype", "1");
			intent.putExtra("noneedback", true);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Only the card number is asked for: expiry, CVV and postal code are off, manual entry stays
	 * allowed and the card.io logo is hidden.
	 */
	private void startCardScan() {
		Intent scanIntent = new Intent(this, CardIOActivity.class);

	    scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
	    scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
	    scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

	    scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
	    scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);
	    scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
	    
		startActivityForResult(scanIntent, scanRequestCode);
	}
	
	/**
	 * Neither the request code nor the result code is checked; the field changes only when the
	 * data carries a scan result, and an empty number leaves it as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String bankCardNumber = "";
		
	    if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
	    	CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
	        bankCardNumber = result.getFormattedCardNumber();
	    }
	    if(!StringUtils.isEmpty(bankCardNumber)){
	    	bankCardEdit.setText(bankCardNumber);
	    }
	}
}
