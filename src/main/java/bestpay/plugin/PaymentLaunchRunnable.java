/*
 * Opens the plugin app's payment screen and passes the order string under the ORDERPARAMS extra.
 * The result comes back to the host Activity's onActivityResult with request code 1000.
 */
package bestpay.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class PaymentLaunchRunnable implements Runnable {

	private final String orderParams;
	private final Context context;
	
	PaymentLaunchRunnable(String orderParams, Context context) {
		this.orderParams = orderParams;
		this.context = context;
	}
	
	public void run()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("ORDERPARAMS", this.orderParams);
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin", "com.chinatelecom.bestpayplugin.PaymentActivity"));
		// The context must be an Activity. A failed cast or a missing plugin app throws, and the
		// catch only logs it under the tag Plugin, so no result ever arrives.
		try
		{
		  ((Activity) this.context).startActivityForResult(intent, BestPayLauncher.PAY_REQUEST_CODE);
		}
		catch (Exception e) {
		  Log.e("Plugin", "lunch error message:" + e.getMessage());
		}
	}
}
