/*
 * Starts an Alipay payment and later asks the server for its final state. startPay keeps the
 * context, app id and acc code in fields, saves the order's businessno in SharedPrefs and hands
 * alipayparam to an AlipayThread. The handler field receives that thread's result and calls
 * queryPayResult, which passes the stored app id and acc code to checkPayStatus.
 */
package broadcast;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import app.pay.PayLauncher;
import app.pay.PayResultChecker;
import app.settings.SharedPrefs;

public class AlipayPay extends PayResultChecker implements PayLauncher{
	final String tag2 = this.getClass().getSimpleName();

	public Context context2;
	private String appId2;
	private String accCode2;
	@Override
	public final void startPay(Context context, String payParamStr, String appId,
			String accCode) {
		this.context2 = context;
		this.appId2 = appId;
		this.accCode2 = accCode;
		JSONObject json = JSONObject.parseObject(payParamStr);
		String alipayparam = json.getString("alipayparam");
		Log.d("xq_drarara_pay", tag2
				+ ",发起支付宝参数--->" + alipayparam);
		// The business number is saved before the thread starts, so AlipayHandler can read it back
		// when the result arrives.
		SharedPrefs.putString(context,"xq_drarara_pay_businessno",json.getString("businessno"));
		new AlipayThread(this,context2, alipayparam).start();
	}
	public final void queryPayResult(Context context, String payParamStr) {
		this.context2 = context;
		checkPayStatus(context, payParamStr, appId2, accCode2, false);
	}

	/**
	 * Built during construction, so it binds to the constructing thread's Looper, and that thread
	 * handles the result message.
	 */
	Handler handler = new AlipayHandler(this);
}
