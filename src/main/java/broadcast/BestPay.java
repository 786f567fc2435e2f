/*
 * Starts a BestPay payment and waits for its result by broadcast. startPay registers a
 * BestPayReceiver on the activity for resultAction, saves ORDERSEQ as the business number, joins
 * every JSON entry into a key=value& string and passes it to callback.a. The receiver later
 * unregisters itself and either reports a cancel or calls queryPayResult, which uses the app id
 * and acc code that startPay stored.
 */
package broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bestpay.app.x_2;

import app.pay.PayLauncher;
import app.pay.PayResultChecker;
import app.settings.SharedPrefs;

public class BestPay extends PayResultChecker implements PayLauncher {

	/**
	 * BestPayReceiver matches this action and reads this extra key, so the sender of the result
	 * broadcast must use the same strings.
	 */
	public static String resultAction = "new.drarara.action.bestpay.broadcast.result";
	public static String resultCodeExtra = "new.drarara.action.bestpay.broadcast.Extra.code";
	private String appId4;
	private String accCode4;
	@Override
	public final void startPay(Context context, String payParamStr, String appId,
			String accCode) {
		this.appId4 = appId;
		this.accCode4 = accCode;
		Log.d("xq_drarara_pay", tag4
				+ ",bestpay PayWay-->payParamStr:" + payParamStr+",appid:"+appId+",acccode:"+accCode);
		
		//注册广播监听
		receiver = new BestPayReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(resultAction);
		Activity activity = (Activity) context;
		// From TIRAMISU on, the three-argument form takes an export flag; RECEIVER_NOT_EXPORTED
		// keeps out broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
		Log.d("xq_drarara_pay", tag4
				+ ",注册翼支付结果广播");
		x_2 callback = new x_2((Activity) context);
		StringBuffer sb = new StringBuffer();
		JSONObject data = JSONObject.parseObject(payParamStr);
		SharedPrefs.putString(context,"xq_drarara_pay_businessno",data.getString("ORDERSEQ"));
		// Example: {"A":"1","B":"2"} builds A=1&B=2&, and the trailing & is removed before the
		// call; the pair order follows the key set. An empty object leaves sb empty, so
		// deleteCharAt(-1) throws StringIndexOutOfBoundsException.
		for (Object key : data.keySet()) {
			sb.append(key).append("=").append(data.get(key)).append("&");
		}
		callback.a(sb.deleteCharAt(sb.length() - 1).toString());
		// sb was already trimmed by deleteCharAt, so the logged string matches the one passed to
		// callback.a.
		Log.d("xq_drarara_pay", tag4
				+ ",请求参数："+sb.toString());
		Log.d("xq_drarara_pay", tag4
				+ ",=========================发起翼支付=========================");
	}
	final String tag4 = this.getClass().getSimpleName();
	public static BestPayReceiver receiver;
	public final void queryPayResult(Context context, String payParamStr) {
		checkPayStatus(context, payParamStr, appId4, accCode4, false);
	}
	

}
