// Stand-in for the BestPay plugin app (package com.chinatelecom.bestpayplugin, a host program that can't be
// had), which bestpay.plugin.BestPayLauncher starts by component name. This is its pay screen
// (ORDERPARAMS or the order extras, request code 1000); the other screens extend it. It pays nothing:
// it finishes at once with RESULT_CANCELED (unpaid), unless a test has called
// PaymentActivity.setNextResultCode(Activity.RESULT_OK) - then (once) with that code.
// Test hooks: setNextResultCode, getLastExtras, getLastScreen.
package com.chinatelecom.bestpayplugin;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	private static Integer nextResultCode;
	private static Bundle lastExtras;
	private static String lastScreen;

	public static synchronized void setNextResultCode(int resultCode) {
		nextResultCode = Integer.valueOf(resultCode);
	}

	/**
	 * Test hook: the extras the last started plugin screen got.
	 */
	public static synchronized Bundle getLastExtras() {
		return lastExtras;
	}

	/**
	 * Test hook: the class name of the last started plugin screen.
	 */
	public static synchronized String getLastScreen() {
		return lastScreen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resultCode;
		synchronized (PaymentActivity.class) {
			lastExtras = getIntent() != null ? getIntent().getExtras() : null;
			lastScreen = getClass().getName();
			resultCode = nextResultCode != null ? nextResultCode.intValue() : RESULT_CANCELED;
			nextResultCode = null;
		}
		setResult(resultCode);
		finish();
	}
}
