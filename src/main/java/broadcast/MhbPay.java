/*
 * Starts an Mhb payment through a j_2 instance and checks it with the server. startPay keeps the
 * context, app id and acc code. When api.g() returns true it reads order_no and business_no, wraps
 * order_no in an ORDERSESSION tag and calls api.a with that text, the code 622890 and handler.
 * MhbHandler then calls queryPayResult, which queries with businessNo2 held in this object rather
 * than a value from SharedPrefs.
 */
package broadcast;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brinofen.b2c.api.core.j_2;

import app.pay.PayLauncher;
import app.pay.PayResultChecker;
import result.PayResultCode;
import net.drarara.pay.PayResultHelper;

public class MhbPay extends PayResultChecker implements PayLauncher {
	private final String tag6 = this.getClass().getSimpleName();

	Context context4 ;
	private String appId6;
	private String accCode6;
	@Override
	public final void startPay(Context context, String payParamStr, String appId,
			String accCode) {
		this.context4 = context;
		this.appId6 = appId;
		this.accCode6 = accCode;
		Log.d("xq_drarara_pay", tag6
				+ ",mhbpay PayWay-->payParamStr:" + payParamStr+",appid:"+appId+",acccode:"+accCode);

		api = new j_2(this.context4);
		boolean b = api.g();
		if(b){
			JSONObject json = JSONObject.parseObject(payParamStr);
			String orderno = json.getString("order_no");
			businessNo2 = json.getString("business_no");
			// Example: order_no 123 becomes <ORDERSESSION>123</ORDERSESSION>; a missing order_no
			// gives <ORDERSESSION>null</ORDERSESSION>.
			String sessionXML = "<ORDERSESSION>" + orderno + "</ORDERSESSION>";
			// MhbHandler compares msg.what with this same 622890, and reports any other value as
			// PAY_ERROR.
			api.a(sessionXML, 622890,
					handler);
			Log.d("xq_drarara_pay", tag6
					+ ",=========================调起和包=========================");

		}else{//没有安装移动支付控件
			PayResultHelper.returnResult(context, PayResultCode.MHBPAY_UNINSTALL, null);
		}
	}

	public final void queryPayResult(Context context, String payParamStr) {
		this.context4 = context;
		checkPayStatus(context, payParamStr, appId6, accCode6, false);
	}

	private j_2 api;

	private Handler handler = new MhbHandler(this);
	/**
	 * Starts empty and is overwritten only when api.g() returns true; a missing business_no sets
	 * it to null.
	 */
	String businessNo2 = "";
}
