/*
 * Runs a checkout screen. onCreate finds the views, reads the server domain and signing key from
 * string resources, checks the network and passes the caller's JSON extra to parseParams, which
 * copies it into the static params map and starts PayRequestThread. The static network methods
 * validSign, getGateways and prepayOrder sign their fields with key and call endpoints under
 * domain. They accept a reply only when its sign matches SignUtil.getResultSign of the result
 * text. They report by posting numbered handler messages (1 to 7) or end the flow through
 * PayResultHelper, while the show* helpers switch panels or open dialogs whose listeners carry the
 * next step.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import broadcast.BestPay;
import broadcast.WxPay;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import result.PayResultCode;
import net.drarara.pay.adapter.ThirdPayWayAdapter;
import net.drarara.pay.view.LoadingDialog;
import net.drarara.pay.view.PasswordInputView;
import net.drarara.pay.view.BlankDialog;
import org.apache.http.message.BasicNameValuePair;
import app.pay.PayLauncher;
import app.pay.ClassInstantiator;
import util.HttpClient2;
import app.settings.SharedPrefs;
import util.NonceUtil;
import util.ResourceUtil;
import util.RsaUtil;
import util.SignUtil;

public class PayMainActivity extends Activity {

	/**
	 * Log prefix taken from the runtime simple class name, so a subclass would log under its own
	 * name.
	 */
	final String tag = this.getClass().getSimpleName();

	/**
	 * Server base URL from the xq_drarara_pay_domain string resource, set in onCreate; each
	 * endpoint path is appended directly to it.
	 */
	String domain = "";
	/**
	 * Signing key from the xq_drarara_pay_key string resource; SignUtil uses it both to sign
	 * requests and to recompute the sign expected on replies.
	 */
	String key = "";
	/**
	 * Bank card password; prepayOrder encrypts and sends it only when gateway_type starts with
	 * bankpay.
	 */
	String password = "";
	
	/**
	 * Target of the numbered messages the network methods send; each obtainMessage call pairs a
	 * code with the object that code carries.
	 */
	Handler handler = new PayMainHandler(this);

	public LinearLayout loadingView;
	public ImageView backImage;
	public LinearLayout contentView;
	public LinearLayout errorView;
	public TextView errorText;
	public TextView orderNameText;
	public TextView orderMoneyText;
	public ListView gatewayList;
	/**
	 * Static, so it is shared by every instance and outlives this activity; parseParams replaces
	 * it only for a non-empty extra, otherwise the previous map stays.
	 */
	public static HashMap params;
	/**
	 * Set as gatewayList's adapter in onCreate and refilled by getGateways through
	 * clearAndAppendData.
	 */
	ThirdPayWayAdapter payWayAdapter;
	/**
	 * Pay way the user picked; startThirdPay reads its type and prepayOrder its other info for
	 * bank pay, so a null here throws inside their try blocks and ends as PAY_EXCEPTION or
	 * PREPAY_EXCEPTION.
	 */
	PayWayItem selectedPayWay;

	/**
	 * Created in onCreate; startPrepay calls showWithMessage on it without a null check, so it
	 * must exist before a prepay starts.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Static flag sent by prepayOrder as is_continue, "0" while true and "1" while false;
	 * prepayOrder sets it back to true once the POST returns, so a false value applies to one
	 * request.
	 */
	static boolean isContinue = true;
	
	/**
	 * 解析支付业务参数
	 */
	private void parseParams(){
		// A missing or empty extra ends with PARAM_NULL. Each top-level JSON key is copied as is
		// into params, so nested objects stay fastjson values, and the raw string rather than the
		// map goes to PayRequestThread.
		String strParams = getIntent().getStringExtra(DrararaPay.EXTRA_PARAMS);
		Log.d("xq_drarara_pay", tag+",收到的支付业务参数--->"+strParams);
		if (strParams != null && !strParams.equals("")) {
			params = new HashMap();
			
			try {
				JSONObject jsonParams = JSONObject.parseObject(strParams);
			    Iterator iterator = jsonParams.keySet().iterator();
			    Object key=null,value=null;
			    while(iterator.hasNext()){
			    	key = iterator.next();
			    	value = jsonParams.get(key);
			    	params.put((String)key, value);
			    }
			} catch (Exception e) {
				Log.d("xq_drarara_pay", tag+",解析支付业务参数发生异常--->"+e.getMessage());
				e.printStackTrace();
				// A parse failure returns PARAM_EXCEPTION before the request thread is created, so
				// no request follows.
				PayResultHelper.returnResult(this, PayResultCode.PARAM_EXCEPTION, null);
				return;
			}

			PayRequestThread payRequestThread = new PayRequestThread(this, strParams);
	        payRequestThread.start();
		} else {
			PayResultHelper.returnResult(this, PayResultCode.PARAM_NULL, null);
		}
		
	}

	static void startGatewayThread(PayMainActivity activity) {
		new PayCheckThread(activity).start();
	}

	/**
	 * Hides both the content and loading panels before showing the message, leaving only the error
	 * panel visible.
	 */
	static void showErrorView(PayMainActivity activity, String errorMsg) {
		activity.contentView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.errorText.setText(errorMsg);
		activity.errorText.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Prefix test only, so any type beginning with bankpay counts; a null argument throws.
	 */
	static Boolean isBankPay(String payway){
		return payway.startsWith("bankpay"); 
	}

	static void showContentView(PayMainActivity activity) {
		Log.d("xq_drarara_pay", activity.tag+"");
		activity.loadingView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
		// Reads accdescrp and total_fee from params, and a missing key makes toString throw here.
		// For example total_fee 1250 becomes 1250 / 100.0F = 12.5 and shows as "12.5", while 100
		// shows as "1.0".
		activity.orderNameText.setText(params.get("accdescrp").toString());
		// total_fee is given in cents
		activity.orderMoneyText.setText(Float.parseFloat(params.get("total_fee").toString()) / 100.0F + "");
		// Row clicks on the pay way list are wired only when the content panel is shown.
		activity.gatewayList.setOnItemClickListener(new PayWaySelectListener(activity));
	}

	/**
	 * 发起第三方支付
	 */
	static void startThirdPay(PayMainActivity activity, String payParams) {
		try {
			// The prefix chain picks the properties key for the selected type; that key's value in
			// pay.properties is the class name ClassInstantiator builds.
			String payType = activity.selectedPayWay.getType();
			if (payType.startsWith("wxpay")) {
				payType = "";
			} else if (payType.startsWith("mobilehb")) {
				payType = "";
			} else if (payType.startsWith("bestpay")) {
				payType = "";
			} else if (payType.startsWith("alipay")) {
				payType = "";
			} else if (payType.startsWith("bankpay")) {
				payType = "";
			} else if (payType.startsWith("")) {
				payType = "";
			}
			if ("".equals(payType)) {
				PayResultHelper.returnResult(activity, PayResultCode.PAYPAY_UNSUPPORT, null);
			} else {
				if ("".equals(payType) && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					Log.d("xq_drarara_pay", activity.tag+",关闭 loadingDialog");
					activity.loadingDialog.dismiss();
				}
				// pay.properties maps the pay type to its implementing class
				Properties properties = new Properties();
				properties.load(activity.getAssets().open("pay.properties"));
				// A null instance is skipped and this method reports no result in that case.
				PayLauncher thirdPay = ClassInstantiator.instantiate(properties.getProperty(payType));
				if (thirdPay != null) {
					Log.d("xq_drarara_pay", activity.tag+",准备发起第三方支付-->param="+payParams
							+", app_id="+String.valueOf(params.get("app_id"))
							+", acccode="+String.valueOf(params.get("acccode")));
					// app_id and acccode go through String.valueOf, so a missing key is passed as
					// the text "null".
					thirdPay.startPay(activity, payParams, String.valueOf(params.get("app_id")), String.valueOf(params.get("acccode")));
				}
			}
		} catch (ClassNotFoundException e) {
			// A class named in pay.properties that cannot be loaded is reported as an unsupported
			// pay way, not as a crash.
			Log.d("xq_drarara_pay", activity.tag+",该支付方式不支持");
			e.printStackTrace();
			PayResultHelper.returnResult(activity, PayResultCode.PAYPAY_UNSUPPORT, null);
		} catch (Exception e) {
			Log.d("xq_drarara_pay", activity.tag+",第三方支付发生异常(或者第三方支付方法类读取不到)");
			e.printStackTrace();
			// Any other failure, including an unreadable pay.properties asset, ends with
			// PAY_EXCEPTION.
			PayResultHelper.returnResult(activity, PayResultCode.PAY_EXCEPTION, null);
		}
	}

	/**
	 * 验签接口
	 */
	static void validSign(PayMainActivity activity, String paramData) {
		// Posts param_data with a fresh nonce to /valid_sign and judges the reply in this order:
		// no reply map gives VALIDSIGN_ERROR, a missing or mismatched sign gives PAY_FORBIDDEN, an
		// unparsable result gives VALIDSIGN_ERROR, code success sends message 1, and any other
		// code returns the server msg with VALIDSIGN_ERROR_SERVER.
		try {
			String nonceStr = NonceUtil.getRandomString();
			JSONObject requestJson = new JSONObject();
			requestJson.put("", "3.0");
			requestJson.put("param_data", paramData);
			requestJson.put("norce_str", nonceStr);
			// The sign map is built before sign is put into requestJson, so the sign covers every
			// other field but not itself; all values go in as strings.
			HashMap signMap = new HashMap();
			for (Object mapKey : requestJson.keySet()) {
				Object mapValue = requestJson.get(mapKey);
				signMap.put((String) mapKey, mapValue.toString());
			}
			requestJson.put("sign", SignUtil.getSign(signMap, activity.key));
			// Every field, sign included, becomes a form pair for the POST.
			List list = new ArrayList();
			for (Map.Entry<String, Object> entry : requestJson.entrySet()) {
				list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
			Log.d("xq_drarara_pay", activity.tag+""+requestJson.toJSONString());
			Map resultMap = HttpClient2.doPost(activity.domain+"/valid_sign", list);
			if (resultMap != null) {
				String sign = (String) resultMap.get("sign");
				String result = (String) resultMap.get("result");
				boolean signValid;
				if (sign != null && result != null) {
					String localSign = SignUtil.getResultSign(result, activity.key);
					Log.d("xq_drarara_pay", activity.tag+""+sign);
					Log.d("xq_drarara_pay", activity.tag+""+localSign);
					signValid = sign.equals(localSign);
				} else {
					signValid = false;
				}
				Log.d("xq_drarara_pay", activity.tag+""+result);
				// Parsing happens before the sign test, but its result is used only when the sign
				// matched.
				JSONObject resultJson = JSONObject.parseObject(result);
				if (signValid) {
					if (resultJson == null) {
						PayResultHelper.returnResult(activity, PayResultCode.VALIDSIGN_ERROR, null);
						return;
					}
					// A result without code makes getString return null and equals throw, which
					// lands in the catch as VALIDSIGN_EXCEPTION.
					if (resultJson.getString("code").equals("success")) {
						activity.handler.sendMessage(activity.handler.obtainMessage(1, null));
						return;
					}
					PayResultHelper.returnResultWithMsg(activity, PayResultCode.VALIDSIGN_ERROR_SERVER, resultJson.getString("msg"));
					return;
				}
				PayResultHelper.returnResult(activity, PayResultCode.PAY_FORBIDDEN, null);
				return;
			}
			PayResultHelper.returnResult(activity, PayResultCode.VALIDSIGN_ERROR, null);
			return;
		} catch (Exception e) {
			Log.d("xq_drarara_pay", activity.tag+",验签接口发生异常--->"+e.getMessage());
			e.printStackTrace();
			PayResultHelper.returnResult(activity, PayResultCode.VALIDSIGN_EXCEPTION, null);
		}
	}

	/**
	 * Dismisses the loading dialog first so the choice is not hidden behind it; yes goes to
	 * PayConfirmListener and no to PayCancelListener.
	 */
	static void showDuplicatePayDialog(PayMainActivity activity) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			Log.d("xq_drarara_pay", activity.tag+",关闭 loadingDialog");
			activity.loadingDialog.dismiss();
		}
		BlankDialog dialog = new BlankDialog(activity);
		View view = activity.getLayoutInflater()
				.inflate(ResourceUtil.getLayoutId(activity.getApplicationContext(), "xq_dialog_duplicate_pay"), null);
		dialog.setContentView(view);
		Button yesButton = (Button) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "xq_duplicate_pay_btn_yes"));
		Button noButton = (Button) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "xq_duplicate_pay_btn_no"));
		yesButton.setOnClickListener(new PayConfirmListener(activity, dialog));
		noButton.setOnClickListener(new PayCancelListener(activity, dialog));
		dialog.show();
	}

	/**
	 * Shares the xq_dialog_password_error layout with showMoneyNotEnoughDialog; the two differ
	 * only in message string and button listener.
	 */
	static void showPasswordErrorDialog(PayMainActivity activity) {
		BlankDialog dialog = new BlankDialog(activity);
		View view = activity.getLayoutInflater()
				.inflate(ResourceUtil.getLayoutId(activity.getApplicationContext(), "xq_dialog_password_error"), null);
		dialog.setContentView(view);
		Button button = (Button) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "xq_dialog_error_btn"));
		((TextView) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "xq_dialog_error_msg")))
				.setText(activity.getResources()
				.getString(ResourceUtil.getStringId(activity.getApplicationContext(), "xq_password_error_alert_msg")));
		button.setText("");
		button.setOnClickListener(new PayDialogClickListener(activity, dialog));
		dialog.show();
	}

	static void showMoneyNotEnoughDialog(PayMainActivity activity) {
		BlankDialog dialog = new BlankDialog(activity);
		View view = activity.getLayoutInflater()
				.inflate(ResourceUtil.getLayoutId(activity.getApplicationContext(), "xq_dialog_password_error"), null);
		dialog.setContentView(view);
		Button button = (Button) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "xq_dialog_error_btn"));
		((TextView) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "xq_dialog_error_msg")))
				.setText(activity.getResources()
				.getString(ResourceUtil.getStringId(activity.getApplicationContext(), "xq_money_not_enough_alert_msg")));
		button.setText("");
		// This variant closes through DismissListener instead of PayDialogClickListener.
		button.setOnClickListener(new DismissListener(activity, dialog));
		dialog.show();
	}

	/**
	 * Shows the amount converted from cents as showContentView does, then lets PasswordTextWatcher
	 * react to typed digits and PasswordClickListener to the close button.
	 */
	static void showBankPayPasswordDialog(PayMainActivity activity) {
		BlankDialog dialog = new BlankDialog(activity);
		View view = activity.getLayoutInflater()
				.inflate(ResourceUtil.getLayoutId(activity.getApplicationContext(), "xq_dialog_bankpay_pwd"), null);
		dialog.setContentView(view);
		ImageButton closeButton = (ImageButton) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(),
				"xq_dialog_psw_iv_closebtn"));
		((TextView) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "xq_dialog_psw_tv_money")))
				.setText(Float.parseFloat(params.get("total_fee").toString()) / 100.0F + "");
		PasswordInputView passwordInputView = (PasswordInputView) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(),
				"xq_dialog_psw_inputview"));
		passwordInputView.addTextChangedListener(new PasswordTextWatcher(activity, passwordInputView, dialog));
		closeButton.setOnClickListener(new PasswordClickListener(activity, dialog, passwordInputView));
		dialog.show();
	}

	static void startPrepay(PayMainActivity activity) {
		// Resets the stored xq_drarara_pay_businessno value before each new request, then shows
		// the loading message and starts PayStatusThread.
		SharedPrefs.putString(activity, "xq_drarara_pay_businessno", "");
		activity.loadingDialog.showWithMessage("正在请求支付...");
		new PayStatusThread(activity).start();
	}

	/**
	 * 预支付接口
	 */
	static void prepayOrder(PayMainActivity activity) {
		// Posts a signed request built from params, the selected gateway and a nonce to
		// /prepay_order, then routes the reply. The code field is read before the sign is checked,
		// and only the success and other_isapply replies require a matching sign.
		try {
			String nonceStr = NonceUtil.getRandomString();
			JSONObject requestJson = new JSONObject();
			requestJson.put("", "3.0");
			requestJson.put("app_id", String.valueOf(params.get("app_id")));
			requestJson.put("acccode", String.valueOf(params.get("acccode")));
			requestJson.put("merchant_olid", String.valueOf(params.get("merchant_olid")));
			requestJson.put("gateway_id", String.valueOf(params.get("gateway_id")));
			requestJson.put("gateway_type", String.valueOf(params.get("gateway_type")));
			requestJson.put("order_no", String.valueOf(params.get("order_no")));
			requestJson.put("olid", String.valueOf(params.get("olid")));
			requestJson.put("norce_str", nonceStr);
			requestJson.put("is_continue", isContinue ? "0" : "1");
			// gateway_type comes through String.valueOf, so a missing key gives "null" and takes
			// the non-bank path instead of throwing.
			if (isBankPay(String.valueOf(requestJson.get("gateway_type")))) {
				// Existing other info on the pay way is extended, not replaced; a null parse
				// result starts from an empty object.
				JSONObject otherInfo = JSONObject.parseObject(activity.selectedPayWay.getOtherInfo());
				if (otherInfo == null) {
					otherInfo = new JSONObject();
				}
				// the bank card password is sent RSA-encrypted with the configured public key
				String publicKey = activity.getResources()
						.getString(ResourceUtil.getStringId(activity.getApplicationContext(), "xq_drarara_pay_cert_publickey"));
				byte[] encrypted = RsaUtil.encryptByPublicKey(activity.password.getBytes(RsaUtil.CHARSET), publicKey);
				// Base64.DEFAULT output contains line breaks, and they are kept in the value
				// placed in otherinfo.
				otherInfo.put("password", new String(Base64.encode(encrypted, Base64.DEFAULT)));
				// otherinfo is added before the sign map is built, so the encrypted password is
				// covered by the sign.
				requestJson.put("otherinfo", otherInfo.toJSONString());
			}
			HashMap signMap = new HashMap();
			for (Object mapKey : requestJson.keySet()) {
				Object mapValue = requestJson.get(mapKey);
				signMap.put((String) mapKey, mapValue.toString());
			}
			requestJson.put("sign", SignUtil.getSign(signMap, activity.key));
			List list = new ArrayList();
			for (Map.Entry<String, Object> entry : requestJson.entrySet()) {
				list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
			Log.d("xq_drarara_pay", activity.tag+""+requestJson.toJSONString());
			Map resultMap = HttpClient2.doPost(activity.domain+"/prepay_order", list);
			// Reached only when doPost returns; an exception from it skips this reset and leaves
			// the flag unchanged.
			isContinue = true;
			if (resultMap != null) {
				String sign = (String) resultMap.get("sign");
				String result = (String) resultMap.get("result");
				boolean signValid;
				if (sign != null && result != null && sign.equals(SignUtil.getResultSign(result, activity.key))) {
					signValid = true;
				} else {
					signValid = false;
				}
				Log.d("xq_drarara_pay", activity.tag+""+result);
				// A null parse result makes getString throw on the next line, so a missing result
				// ends as PREPAY_EXCEPTION.
				JSONObject resultJson = JSONObject.parseObject(result);
				// success with a valid sign sends message 4 carrying pay_params; the same code
				// with a bad sign gives PAY_FORBIDDEN.
				if (resultJson.getString("code").equals("success")) {
					if (signValid) {
						activity.handler.sendMessage(activity.handler.obtainMessage(4, resultJson.getString("pay_params")));
						return;
					}
					PayResultHelper.returnResult(activity, PayResultCode.PAY_FORBIDDEN, null);
					return;
				}
				// other_isapply with a valid sign sends message 7; with a bad sign it gives
				// PAY_FORBIDDEN.
				if (resultJson.getString("code").equals("other_isapply")) {
					if (signValid) {
						activity.handler.sendMessage(activity.handler.obtainMessage(7, ""));
						return;
					}
					PayResultHelper.returnResult(activity, PayResultCode.PAY_FORBIDDEN, null);
					return;
				}
				// The bank-pay msg tests run without a sign check: a msg starting with
				// password_error sends message 5, the next test sends message 6, and anything else
				// falls through to PREPAY_ERROR_SERVER with the server msg.
				if (isBankPay(String.valueOf(requestJson.get("gateway_type"))) && resultJson.getString("msg").startsWith("password_error")) {
					activity.handler.sendMessage(activity.handler.obtainMessage(5, null));
					return;
				}
				if (isBankPay(String.valueOf(requestJson.get("gateway_type"))) && resultJson.getString("msg").contains("")) {
					activity.handler.sendMessage(activity.handler.obtainMessage(6, null));
					return;
				}
				PayResultHelper.returnResultWithMsg(activity, PayResultCode.PREPAY_ERROR_SERVER, resultJson.getString("msg"));
				return;
			}
			// Reached when doPost returns no map at all.
			PayResultHelper.returnResult(activity, PayResultCode.PREPAY_ERROR, null);
			return;
		} catch (Exception e) {
			Log.d("xq_drarara_pay", activity.tag+",预支付接口发生异常--->"+e.getMessage());
			e.printStackTrace();
			PayResultHelper.returnResult(activity, PayResultCode.PREPAY_EXCEPTION, null);
		}
	}

	/**
	 * 获取支付方式列表
	 */
	static void getGateways(PayMainActivity activity) {
		// Sends the signed fields as a GET query to /get_gateways_self and answers only through
		// handler: message 2 with the parsed list, or message 3 with a PayResultCode naming the
		// failure.
		try {
			String nonceStr = NonceUtil.getRandomString();
			Map signMap = new HashMap();
			signMap.put("", "3.0");
			signMap.put("olid", String.valueOf(params.get("olid")));
			signMap.put("merchant_olid", String.valueOf(params.get("merchant_olid")));
			signMap.put("app_id", String.valueOf(params.get("app_id")));
			signMap.put("acccode", String.valueOf(params.get("acccode")));
			signMap.put("order_no", String.valueOf(params.get("order_no")));
			signMap.put("norce_str", nonceStr);
			// The URL repeats the signed fields by hand, with ver=3.0 in the query, so a field
			// added to signMap must also be added to the query string.
			String sign = SignUtil.getSign(signMap, activity.key);
			String url = activity.domain
					+"/get_gateways_self?ver=3.0&merchant_olid="+params.get("merchant_olid")
					+"&app_id="+params.get("app_id")+"&norce_str="+nonceStr
					+"&sign="+sign+"&acccode="+params.get("acccode")
					+"&order_no="+params.get("order_no")+"&olid="
					+params.get("olid");
			Log.d("xq_drarara_pay", activity.tag+""+url);
			new ArrayList();
			Map resultMap = HttpClient2.doGet(url);
			if (resultMap != null) {
				String resultSign = (String) resultMap.get("sign");
				String result = (String) resultMap.get("result");
				// The sign is checked over the raw result text, before any parsing.
				boolean signValid = resultSign != null && result != null && resultSign.equals(SignUtil.getResultSign(result, activity.key));
				Log.d("xq_drarara_pay", activity.tag+""+result);
				JSONObject resultJson = JSONObject.parseObject(result);
				// Unlike prepayOrder, a null parse result is handled here and reported as
				// PAYWAY_RESULTNULL.
				if (resultJson == null) {
					activity.handler.sendMessage(activity.handler.obtainMessage(3, PayResultCode.PAYWAY_RESULTNULL));
				} else if (resultJson.getString("code").equals("success")) {
					if (signValid) {
						// gateways is parsed into PayWayItem objects; an empty list such as "[]"
						// is reported as PAYWAY_RESULTNULL.
						ArrayList payWayList = (ArrayList) JSON.parseArray(resultJson.getString("gateways").toString(), PayWayItem.class);
						if (payWayList != null && payWayList.size() > 0) {
							// The adapter is refilled before message 2 is sent with the same list.
							activity.payWayAdapter.clearAndAppendData(payWayList);
							activity.handler.sendMessage(activity.handler.obtainMessage(2, payWayList));
						} else {
							activity.handler.sendMessage(activity.handler.obtainMessage(3, PayResultCode.PAYWAY_RESULTNULL));
						}
					} else {
						activity.handler.sendMessage(activity.handler.obtainMessage(3, PayResultCode.PAYWAY_FORBIDDEN));
					}
				} else {
					activity.handler.sendMessage(activity.handler.obtainMessage(3, PayResultCode.PAYWAY_ERROR_SERVER));
				}
			} else {
				activity.handler.sendMessage(activity.handler.obtainMessage(3, PayResultCode.PAYWAY_RESULTNULL));
			}
		} catch (Exception e) {
			Log.d("xq_drarara_pay", activity.tag+",获取支付方式列表发生异常--->"+e.getMessage());
			e.printStackTrace();
			// Any exception, such as a missing gateways field whose null toString throws, is
			// reported as PAYWAY_EXCEPTION through message 3.
			activity.handler.sendMessage(activity.handler.obtainMessage(3, PayResultCode.PAYWAY_EXCEPTION));
		}
	}
	
	/**
	 * Only request code 1000 is handled; its resultCode is rebroadcast under BestPay.resultAction,
	 * and setPackage limits delivery to this app's package.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			Log.d("xq_drarara_pay", tag+""+resultCode);
			Intent intent = new Intent();
			intent.putExtra(BestPay.resultCodeExtra, resultCode);
			intent.setAction(BestPay.resultAction);  
			intent.setPackage(getPackageName());
			// forward the result code to the registered result receiver
			sendBroadcast(intent);
		}
    }
	

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: requestWindowFeature must precede setContentView, loadingDialog and the
		// views are created first, and domain and key are read before parseParams starts the
		// request thread.
		Log.d("xq_drarara_pay", tag+",进入有支付界面Activity--->onCreate1");
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("xq_drarara_pay", tag+",进入有支付界面Activity--->onCreate");
		setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "xq_select_payway"));

		loadingDialog = new LoadingDialog(this);

		loadingView = (LinearLayout) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_ll_loadingview"));
		loadingView.setVisibility(View.VISIBLE);
		
		backImage = (ImageView) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_img_head_back"));
		
		contentView = (LinearLayout) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_ll_contentview"));
		contentView.setVisibility(View.GONE);
		
		errorView = (LinearLayout) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_ll_errorview"));
		errorView.setVisibility(View.GONE);
		errorText = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_tv_errortext"));
		orderNameText = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_tv_ordername"));
		orderMoneyText = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_tv_ordermoney"));
		gatewayList = (ListView) findViewById(ResourceUtil.getId(getApplicationContext(), "xq_payway_lv_thirdpayway"));

		// Built with the base context; it stays empty until getGateways supplies pay ways.
		payWayAdapter = new ThirdPayWayAdapter(getBaseContext());
		
		gatewayList.setAdapter(payWayAdapter);

		backImage.setOnClickListener(new BackClickListener(PayMainActivity.this));
		
		domain = getResources().getString(ResourceUtil.getStringId(getApplicationContext(), "xq_drarara_pay_domain"));
		key = getResources().getString(ResourceUtil.getStringId(getApplicationContext(), "xq_drarara_pay_key"));
		Log.d("xq_drarara_pay",tag+",domain--->"+domain);
		// The key is logged masked.
		Log.d("xq_drarara_pay",tag+",web key--->***");

		// Without a network the activity returns NETERROR at once and parseParams is never called,
		// so params keeps any earlier map.
		if(!HttpClient2.isNetworkAvailable(this)){
			PayResultHelper.returnResult(this, PayResultCode.NETERROR, null);
		}else{
			parseParams();
			
		}
	}

	/**
	 * Dismisses a still-showing loading dialog so it does not outlive the window, then unregisters
	 * WxPay.receiver; unregisterReceiver throws for a receiver not registered with this context,
	 * and that exception is only logged.
	 */
	@Override
	protected void onDestroy() {
		Log.d("xq_drarara_pay",tag+",onDestroy");
		if (loadingDialog != null && loadingDialog.isShowing()) {
			Log.d("xq_drarara_pay",tag+",关闭 loadingDialog");
			loadingDialog.dismiss();
		}
		try {
			if(WxPay.receiver != null){
				Log.d("xq_drarara_pay",tag+"");
				unregisterReceiver(WxPay.receiver);
			}
        } catch (Exception e) {
        	Log.d(tag, tag+",注销广播发生异常:"+e.getMessage());;
            e.printStackTrace();
        }
		super.onDestroy();
	}

	
	
	/**
	 * Only logs the key press; super still applies the default handling, so back behaves as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("xq_drarara_pay",tag+",点击手机返回按钮");
		return super.onKeyDown(keyCode, event);
	}
}
