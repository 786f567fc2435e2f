/*
 * Starts a CMB payment in a web page and waits for its result by broadcast. startPay stores the
 * app id and acc code, clears queryFlag, registers a CmbPayReceiver for resultAction and saves
 * businessno. When payurl is present it starts the webview action with the URL under
 * webViewUrlKey. The receiver sets queryFlag from the returned code before it calls
 * queryPayResult, which hands that flag to checkPayStatus, so the flag must be set before each
 * query.
 */
package broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import app.pay.PayLauncher;
import app.pay.PayResultChecker;
import app.settings.SharedPrefs;
import result.PayResultCode;
import net.drarara.pay.PayResultHelper;

public class CmbPay extends PayResultChecker implements PayLauncher {
	final String tag5 = this.getClass().getSimpleName();
	/**
	 * The result broadcast and the started webview must use these same strings; renaming any of
	 * them breaks that link.
	 */
	public static String resultAction = "new.drarara.action.cmbpay.broadcast.result";
	public static String resultCodeExtra = "new.drarara.action.cmbpay.broadcast.Extra.code";
	public static String webViewUrlKey = "xq_payway_cmb_url";
	public final void queryPayResult(Context context, String payParamStr) {
		// queryFlag is read here, so the query uses whatever value the receiver or startPay last
		// set.
		checkPayStatus(context, payParamStr, appId5, accCode5, queryFlag);
	}
	private String appId5;
	private String accCode5;
	@Override
	public final void startPay(Context context, String payParamStr, String appId,
			String accCode) {
		this.appId5 = appId;
		this.accCode5 = accCode;
		// Reset here so a true flag left by an earlier payment is not sent with this payment's
		// query.
		queryFlag = false;
		Log.d("xq_drarara_pay", tag5
				+ ",cmbpay PayWay-->payParamStr:" + payParamStr+",appid:"+appId+",acccode:"+accCode);
		//注册广播监听
		receiver = new CmbPayReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(resultAction);
		Activity activity = (Activity) context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
		Log.d("xq_drarara_pay", tag5
				+ ",注册一网通支付结果广播");
		JSONObject data = JSONObject.parseObject(payParamStr);
		SharedPrefs.putString(context,"xq_drarara_pay_businessno",data.getString("businessno"));
		String payurl = data.getString("payurl");
		// A null payurl and an empty payurl both count as absent and are reported as
		// H5PAY_URL_NULL.
		if(payurl != null && !"".equals(payurl)){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(webViewUrlKey,payurl);
			intent.putExtras(bundle);
			intent.setAction("net.drarara.wanxiao.pay.action.webview");
			// Request code 2 identifies this launch in the activity's onActivityResult; this class
			// takes the outcome only from the broadcast.
			activity.startActivityForResult(intent, 2);
			Log.d("xq_drarara_pay", tag5
					+ ",=========================发起一网通支付=========================");
		}else{
			PayResultHelper.returnResult(context, PayResultCode.H5PAY_URL_NULL, null);
		}
		
	}
	/**
	 * Package-private so CmbPayReceiver can set it; false at construction.
	 */
	boolean queryFlag;
	public static CmbPayReceiver receiver;
}
