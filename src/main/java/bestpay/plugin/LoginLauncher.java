/*
 * Runnable that starts the plugin's RechargeLoginActivity for result with request code 1002,
 * passing the raw parameter string as RECHARGEPARAMS. The context must be an Activity; a failed
 * cast or launch is swallowed silently.
 */
package bestpay.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class LoginLauncher implements Runnable {

	private final String rechargeParams;

	private final Context context;

	LoginLauncher(String params, Context context) {
		this.rechargeParams = params;
		this.context = context;
	}

	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("RECHARGEPARAMS", rechargeParams);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
				"com.chinatelecom.bestpayplugin.RechargeLoginActivity"));
		try {
			((Activity) context).startActivityForResult(intent,
					1002);
		} catch (Exception e) {
		}
	}
}
