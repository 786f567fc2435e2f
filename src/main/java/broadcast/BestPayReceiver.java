/*
 * Handles BestPay's result broadcast once. On resultAction it unregisters itself and reads an int
 * code, then either reports a cancel or asks the server through BestPay.queryPayResult with the
 * business number saved in SharedPrefs.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.settings.SharedPrefs;
import result.PayResultCode;
import net.drarara.pay.PayResultHelper;

final class BestPayReceiver extends BroadcastReceiver {
	 BestPayReceiver(final BestPay outer) {
		super();
		this.outer = outer;
	}

	final BestPay outer;
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("xq_drarara_pay", "BestPayResultBroadcastReceiver,action--->"
				+ action);
		if (BestPay.resultAction.equals(action)) {
			Log.d("xq_drarara_pay", "BestPayResultBroadcastReceiver,Activity="
					+ context);
			// Unregistering first means a later broadcast with the same action is not handled by
			// this instance.
			context.unregisterReceiver(this);
			Log.d("xq_drarara_pay",
					"BestPayResultBroadcastReceiver,---unregisterReceiver------------");
			// A missing extra gives -99999, which falls to the else branch, so the server is
			// queried instead of a cancel being reported.
			int code = intent.getIntExtra(BestPay.resultCodeExtra, -99999);
			Log.d("xq_drarara_pay", outer.tag4 + ",翼支付结果回调code:"
					+ code);

			// Only code 0 is reported as a cancellation without asking the server; every other
			// value is settled by the query.
			if (code == 0) {
				PayResultHelper.returnResult(context, PayResultCode.PAYERROR_BYCANCEL, null);
			} else {
				String businessno = SharedPrefs.getString(context,"xq_drarara_pay_businessno");
				outer.queryPayResult(context, businessno);
			}

		}
	}
}
