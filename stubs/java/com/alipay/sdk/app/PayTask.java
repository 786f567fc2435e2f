// Stand-in for the Alipay client SDK's com.alipay.sdk.app.PayTask (the SDK can't be had).
// pay() never pays: it answers "user cancelled" (resultStatus 6001) unless a test has set the
// next answer with PayTask.setNextResult(..). Test hooks: setNextResult, getLastOrderInfo.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String CANCELLED = "resultStatus={6001};memo={};result={}";

	private static String nextResult;
	private static String lastOrderInfo;

	/**
	 * The activity is ignored here, whereas the Alipay SDK's PayTask uses it to show its pay
	 * pages.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * Test hook: the next pay() call answers this raw result string (once).
	 */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/**
	 * Test hook: the order string the last pay() call received.
	 */
	public static synchronized String getLastOrderInfo() {
		return lastOrderInfo;
	}

	public String pay(String orderInfo, boolean showLoading) {
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			String result = nextResult != null ? nextResult : CANCELLED;
			nextResult = null;
			return result;
		}
	}
}
