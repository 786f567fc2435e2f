/*
 * Handles the CMB result broadcast. On resultAction it reads a string code; for 2 or 1 it reads
 * the saved business number, sets queryFlag to false or true and calls CmbPay.queryPayResult. It
 * unregisters itself whatever the code is.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.settings.SharedPrefs;

final class CmbPayReceiver extends BroadcastReceiver {
	 CmbPayReceiver(final CmbPay outer) {
		super();
		this.outer = outer;
	}

	final CmbPay outer;
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("xq_drarara_pay", "CMBPayResultBroadcastReceiver,action--->"
				+ action);
		if (CmbPay.resultAction.equals(action)) {
			String code = intent.getStringExtra(CmbPay.resultCodeExtra);
			Log.d("xq_drarara_pay", outer.tag5 + ",一网通支付结果回调code:"
					+ code);

			// Stays empty unless the code is 1 or 2; any other code, including a missing extra,
			// starts no query and reports nothing from here.
			String businessno = "";
			if ("2".equals(code)) {
				businessno = SharedPrefs.getString(context,"xq_drarara_pay_businessno");
				Log.d("xq_drarara_pay", outer.tag5 + ",一网通查询支付结果BUSINESS_NO:"
						+ businessno);
				// queryFlag must be set before queryPayResult, which reads it: code 2 queries with
				// false, code 1 with true.
				outer.queryFlag = false;
				outer.queryPayResult(context, businessno);
			} else if ("1".equals(code)){
				businessno = SharedPrefs.getString(context,"xq_drarara_pay_businessno");
				Log.d("xq_drarara_pay", outer.tag5 + ",一网通查询支付结果BUSINESS_NO:"
						+ businessno);
				outer.queryFlag = true;
				outer.queryPayResult(context, businessno);
			}
			
			Log.d("xq_drarara_pay", "CMBPayResultBroadcastReceiver,Activity="
					+ context);
			
			// Runs after the query call on every resultAction broadcast, so this instance handles
			// only one result.
			context.unregisterReceiver(this);
			Log.d("xq_drarara_pay",
					"CMBPayResultBroadcastReceiver,---unregisterReceiver------------");
		}
	}
}
