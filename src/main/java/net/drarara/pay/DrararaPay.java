/*
 * Static entry points for the payment flow. startPay puts the caller's parameter JSON under
 * EXTRA_PARAMS and launches PayMainActivity for a result under the caller's request code.
 * ORDER_KEY, resultKey and b hold the same names as the two extra constants, and a only calls
 * startPay.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;

import util.ResourceUtil;

/**
 * 支付SDK入口：startPay 以 startActivityForResult 打开收银台（PayMainActivity），订单参数JSON放在
 * EXTRA_PARAMS（= ORDER_KEY）中；收银台结束时结果JSON（PayResultData：code, msg, errStr, data）放在
 * EXTRA_PAY_RESULT（= resultKey = b）中，resultCode 为 RESULT_OK
 */
public class DrararaPay {

	/**
	 * 支付业务参数（JSON字符串）的 Intent extra 名
	 */
	public static final String EXTRA_PARAMS = "xq_drarara_pay_params";
	public static final String ORDER_KEY = EXTRA_PARAMS;

	/**
	 * 支付结果（JSON字符串）的 Intent extra 名
	 */
	public static final String EXTRA_PAY_RESULT = "xq_drarara_pay_result";
	public static final String resultKey = EXTRA_PAY_RESULT;
	public static final String b = EXTRA_PAY_RESULT;

	public static void startPay(Activity activity, String params, int requestCode) {
		Intent intent = new Intent(activity, PayMainActivity.class);
		intent.putExtra(EXTRA_PARAMS, params);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void a(Activity activity, String params, int requestCode) {
		startPay(activity, params, requestCode);
	}

	public static String getVersion() {
		return BuildConfig.VERSION_NAME;
	}

	public static String getServiceUrl(Activity activity) {
		// Looks up the string resource named "xq_drarara_pay_domain" by name through ResourceUtil
		// and returns its value.
		return activity.getResources().getString(ResourceUtil.getStringId(activity.getApplicationContext(), "xq_drarara_pay_domain"));
	}
}
