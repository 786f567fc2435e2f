// Stand-in for the BestPay (翼支付) plugin's obfuscated entry class com.bestpay.app.x_2 (the SDK can't be had).
// The real a(order) opens the BestPay pay screen for request code 1000 and the host activity gets
// its answer in onActivityResult(1000, resultCode, data). This stand-in opens nothing: it hands the
// host activity onActivityResult(1000, RESULT_CANCELED, null) on the main thread (unpaid), unless a
// test has set the next result code with x_2.setNextResultCode(..). Test hooks: setNextResultCode, getLastOrder.
package com.bestpay.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class x_2 {

	public static final int REQUEST_CODE = 1000;

	private static Integer nextResultCode;
	private static String lastOrder;

	private final Activity activity;

	public x_2(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Test hook: the result code the next a(..) call hands back (once).
	 */
	public static synchronized void setNextResultCode(int resultCode) {
		nextResultCode = Integer.valueOf(resultCode);
	}

	/**
	 * Test hook: the order string the last a(..) call received.
	 */
	public static synchronized String getLastOrder() {
		return lastOrder;
	}

	public void a(String order) {
		final int resultCode;
		synchronized (x_2.class) {
			lastOrder = order;
			resultCode = nextResultCode != null ? nextResultCode.intValue() : Activity.RESULT_CANCELED;
			nextResultCode = null;
		}
		// Only posts the answer: no screen is started, so the host activity is never paused or
		// resumed around onActivityResult as on Android.
		new Handler(Looper.getMainLooper()).post(new ActivityResultRunnable(activity, REQUEST_CODE, resultCode));
	}
}
