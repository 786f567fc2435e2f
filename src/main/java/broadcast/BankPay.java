/*
 * Handles a bank payment without launching any payment app. startPay logs its input, saves the
 * businessno from the JSON in SharedPrefs, and then calls checkPayStatus with that number and the
 * given app id and acc code, so the server query is the whole flow.
 */
package broadcast;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import app.pay.PayLauncher;
import app.pay.PayResultChecker;
import app.settings.SharedPrefs;

public class BankPay extends PayResultChecker implements PayLauncher{
	private final String tag3 = this.getClass().getSimpleName();
	
	public Context context3;
	private String appId3;
	private String accCode3;
	@Override
	public final void startPay(Context context, String payParamStr, String appId,
			String accCode) {
		this.context3 = context;
		this.appId3 = appId;
		this.accCode3 = accCode;
		Log.d("xq_drarara_pay", tag3
				+ ",BankPay PayWay-->payParamStr:" + payParamStr+",appid:"+appId+",acccode:"+accCode);
		
		JSONObject json = JSONObject.parseObject(payParamStr);
		String businessno = json.getString("businessno");
		
		SharedPrefs.putString(context,"xq_drarara_pay_businessno",businessno);
		
		context3 = context;
		// The last argument, false, is the same query flag that every other payment way except
		// CmbPay passes.
		checkPayStatus(context, businessno, appId3, accCode3, false);

	}

}
