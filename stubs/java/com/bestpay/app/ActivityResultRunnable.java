// Part of the stand-in for the BestPay plugin (see x_2): hands the host activity the pay screen's
// answer through its onActivityResult, as Android would when that screen finishes.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

final class ActivityResultRunnable implements Runnable {
	final Activity activity;
	final int requestCode;
	final int resultCode;

	ActivityResultRunnable(Activity activity, int requestCode, int resultCode) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		try {
			Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			method.setAccessible(true);
			method.invoke(activity, requestCode, resultCode, null);
		} catch (Exception e) {
			// An exception from onActivityResult is only printed here, whereas on Android it would
			// propagate and crash the app.
			e.printStackTrace();
		}
	}
}
