/*
 * Starts a WeChat app payment and waits for its result by broadcast. startPay rejects an empty app
 * id, creates the API through WxPayApiFactory and checks isInstalled. If the app is installed it
 * saves businessno, copies the signed order fields from the JSON into a WxPayRequest, registers
 * the app id, registers a WxResultReceiver for resultAction and sends the request. The receiver
 * unregisters itself and then either reports a result or calls queryPayResult, which uses the app
 * id and acc code stored here.
 */
package broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import app.pay.PayLauncher;
import app.pay.PayResultChecker;
import wxpay.WxPayRequest;
import wxapi.WxPayApi;
import wxapi.WxPayApiFactory;
import app.settings.SharedPrefs;
import result.PayResultCode;
import net.drarara.pay.PayResultHelper;

public class WxPay extends PayResultChecker implements PayLauncher {
	private final String tag7 = this.getClass().getSimpleName();
	private WxPayApi payApi;
	public static String resultAction = "new.drarara.action.wxpay.broadcast.result";
	public static String resultCodeExtra = "new.drarara.action.wxpay.broadcast.Extra.code";
	private String appId7;
	private String accCode7;
	@Override
	public final void startPay(Context context, String payParamStr, String appId,
			String accCode) {
		// Stored before the app id check, so queryPayResult uses these values even when startPay
		// returns early.
		this.appId7 = appId;
		this.accCode7 = accCode;
		Log.d("xq_drarara_pay", tag7
				+ ",wxpay PayWay-->payParamStr:" + payParamStr+",appid:"+appId+",acccode:"+accCode);

		// The appId parameter is only checked for null or empty; the id that is registered and
		// sent is req.appId taken from the JSON.
		if (appId == null || "".equals(appId)) {
			PayResultHelper.returnResult(context, PayResultCode.WXPAY_APPID_NULL, null);
		} else {
			payApi = WxPayApiFactory.createApi(context, null);
			boolean support = payApi.isInstalled();
			if (support) {
				JSONObject json = JSONObject.parseObject(payParamStr);
				String businessNo = json.getString("businessno");
				SharedPrefs.putString(context,"xq_drarara_pay_businessno",businessNo);
				WxPayRequest req = new WxPayRequest();
				// Each field comes from its own JSON key, for example prepayid to prepayId and
				// package to packageValue; a missing key leaves the field null.
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.packageValue = json.getString("package");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.sign = json.getString("sign");
				Log.d("xq_drarara_pay", tag7
						+ ",weixin appId :" + req.appId);
				payApi.registerApp(req.appId);
				// Registered before sendRequest, so the result broadcast has a listener once
				// WeChat returns.
				receiver = new WxResultReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(resultAction);
				// The cast requires an Activity context; any other Context throws
				// ClassCastException after registerApp has already run.
				Activity activity = (Activity) context;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					activity.registerReceiver(receiver, filter);
				}
				Log.d("xq_drarara_pay", tag7
						+ ",注册微信APP支付结果广播");
				payApi.sendRequest(req);// 拉起微信APP
				Log.d("xq_drarara_pay", tag7
						+ ",=========================调起微信=========================");
			} else {
				PayResultHelper.returnResult(context, PayResultCode.WXPAY_UNINSTALL, null);
			}
		}
	}

	public static WxResultReceiver receiver;

	public final void queryPayResult(Context context, String payParamStr) {
		checkPayStatus(context, payParamStr, appId7, accCode7, false);
	}

}
