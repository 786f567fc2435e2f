/*
 * Runnable that starts the plugin's RechargeMainActivity for result with request code 1001,
 * passing the raw parameter string as RECHARGEPARAMS. The context must be an Activity, and a
 * launch failure is logged under the tag "Plugin" with the exception message.
 */
package bestpay.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class RechargeLauncher implements Runnable {

	private final String rechargeParams;
	private final Context context;

	RechargeLauncher(String params, Context context) {
		this.rechargeParams = params;
		this.context = context;
	}

	public void run() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("RECHARGEPARAMS", rechargeParams);
		ComponentName comp = new ComponentName("com.chinatelecom.bestpayplugin",
				"com.chinatelecom.bestpayplugin.RechargeMainActivity");
		intent.putExtras(bundle);
		intent.setComponent(comp);
		try {
			((Activity) context).startActivityForResult(intent,
					1001);
		} catch (Exception e) {
			Log.e("Plugin", "lunch error message:" + e.getMessage());
		}
	}
}
