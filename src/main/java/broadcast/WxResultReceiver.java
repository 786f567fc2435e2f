/*
 * Handles the WeChat result broadcast once. On resultAction it unregisters itself and maps the
 * string code: 0 leads to a server query with the business number that WxPay.startPay saved, -2 is
 * reported as PAYERROR_BYCANCEL, and any other value is reported as WXPAY_PAYERROR_OTHER.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.settings.SharedPrefs;
import result.PayResultCode;
import net.drarara.pay.PayResultHelper;

public final class WxResultReceiver extends BroadcastReceiver {
	 WxResultReceiver(final WxPay outer) {
		super();
		this.outer = outer;
	}

	final WxPay outer;
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("xq_drarara_pay", "WXResultBroadcastReceiver,action--->" + action);
		if (WxPay.resultAction.equals(action)) {
			Log.d("xq_drarara_pay", "WXResultBroadcastReceiver,Activity="
					+ context);
			// Unregistered before the code is read, so this instance handles at most one result.
			context.unregisterReceiver(this);
			Log.d("xq_drarara_pay",
					"WXResultBroadcastReceiver,---unregisterReceiver------------");
			// A missing extra gives null, which matches neither test and ends as
			// WXPAY_PAYERROR_OTHER.
			String resultCode = intent.getStringExtra(WxPay.resultCodeExtra);
			if ("0".equals(resultCode)) {
				Log.d("xq_drarara_pay",
						"WXResultBroadcastReceiver,收到微信支付结果广播,微信返回code=0,支付成功");
				// Code 0 does not settle the payment by itself; the outcome comes from the server
				// query for the saved business number.
				String businessno = SharedPrefs.getString(context,"xq_drarara_pay_businessno");
				outer.queryPayResult(context, businessno);
			} else if ("-2".equals(resultCode)) {
				Log.d("xq_drarara_pay",
						"WXResultBroadcastReceiver,收到微信支付结果广播,微信返回code=-2,用户取消支付");
				PayResultHelper.returnResult(context, PayResultCode.PAYERROR_BYCANCEL, null);
			} else {
				Log.d("xq_drarara_pay",
						"WXResultBroadcastReceiver,收到微信支付结果广播,微信返回code="
								+ resultCode + ",支付失败");
				PayResultHelper.returnResult(context, PayResultCode.WXPAY_PAYERROR_OTHER, null);
			}

		}
	}
}
