/*
 * Runs the Alipay result that AlipayThread posts with what 1 on the handler's thread, parses it
 * into an AlipayResult and branches on its status code. A status of 9000 reads the business number
 * that AlipayPay.startPay saved in SharedPrefs and asks the server through outer.queryPayResult.
 * 8000, 6001 and any other status are reported straight to PayResultHelper without a query.
 */
package broadcast;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import alipay.AlipayResult;
import app.settings.SharedPrefs;
import result.PayResultCode;
import net.drarara.pay.PayResultHelper;

final class AlipayHandler extends Handler {
	 AlipayHandler(final AlipayPay outer) {
		// The no-argument Handler constructor binds to the Looper of the creating thread, so the
		// AlipayPay that builds this handler must be constructed on a thread that has a Looper.
		super();
		this.outer = outer;
	}

	final AlipayPay outer;
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Only what 1 is handled; AlipayThread.run sets that value, and obj must be the String
		// that PayTask.pay returned.
		case 1: {
			// 从其它支付平台跳回到app
			AlipayResult payResult = new AlipayResult(
					(String) msg.obj);
			// 获取支付结果信息
			String resultInfo = payResult
					.getResultStatus();
			// 获取支付结果信息
			String resultStatus = payResult
					.getMemo();
			Log.d("xq_drarara_pay", outer.tag2
					+ ",支付宝支付结果code=" + resultInfo+",支付宝支付memo="+resultStatus+",支付宝支付result="+payResult.getResult());
			
			if (TextUtils
					.equals(
							resultInfo,
							"9000")) {
				Log.d(
						"xq_drarara_pay",
						outer.tag2
								+ ",支付宝支付成功");
				//支付成功，开始查询交易状态
				String businessno = SharedPrefs.getString(outer.context2,"xq_drarara_pay_businessno");
				outer.queryPayResult(outer.context2, businessno);
			} else if (TextUtils.equals(resultInfo, "8000")) {
				Log.d("xq_drarara_pay", outer.tag2
						+ ",支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）");
				PayResultHelper.returnResult(outer.context2, PayResultCode.ALIPAY_INPROCESS, null);
			} else if (TextUtils.equals(resultInfo, "6001")) {
				Log.d("xq_drarara_pay", outer.tag2
						+ ",用户取消支付宝支付");
				PayResultHelper.returnResult(outer.context2, PayResultCode.PAYERROR_BYCANCEL, null);
			} else {
					Log.d("xq_drarara_pay", outer.tag2
							+ ",支付宝支付失败");
					PayResultHelper.returnResult(outer.context2, PayResultCode.ALIPAY_ERROR, null);
			}
			break;
		}
		default:
			break;
		}
	}
}
