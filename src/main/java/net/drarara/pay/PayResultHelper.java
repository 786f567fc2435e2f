/*
 * Ends the pay activity with a result. Each method builds a PayResultData from a PayResultCode,
 * serialises it to JSON with fastjson, puts the JSON in an Intent under
 * DrararaPay.EXTRA_PAY_RESULT, sets RESULT_OK and finishes the activity. Success and failure both
 * use RESULT_OK, so the caller tells them apart only by the error code inside the JSON.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import model.PayResultData;

public abstract class PayResultHelper {
	
	private static String TAG = "SendPayResult";
	
	/**
	 * Uses the caller's errStr in place of code.getErrStr() and leaves the result field null, as
	 * the log line also shows.
	 */
	public static void returnResultWithMsg(Context currentActivity,result.PayResultCode code, String errStr) {
		Intent data = new Intent();
		
		//对支付结果进行封装
		PayResultData data_struct = new PayResultData(code.getErrCode(), code.getErrMsg(), errStr,null);
		
		// json字符串化
		String data_str = JSON.toJSONString(data_struct);
		data.putExtra(DrararaPay.EXTRA_PAY_RESULT, data_str);
		Log.d("xq_drarara_pay", TAG + ",返回支付结果。{errCode=" + code.getErrCode() + 
				", errMsg=" + code.getErrMsg() + ", errStr=" + errStr + "}, result=" + null);
		Log.d("xq_drarara_pay", TAG + ",Activity=" + currentActivity);
		
		// The Context is cast to Activity, so a non-Activity context throws ClassCastException
		// before any result is set.
		Activity activity = (Activity)currentActivity;
		activity.setResult(Activity.RESULT_OK, data);
		Log.d("xq_drarara_pay", TAG + ",activity setResult 执行完毕");
		activity.finish();
		Log.d("xq_drarara_pay", TAG + ",<---------------离开支付SDK--------------->");
	}

	/**
	 * Keeps the code's own errStr and carries result unchanged as the payload field.
	 */
	public static void returnResult(Context currentActivity,
			result.PayResultCode code, String result) {
		Intent data = new Intent();
		//对支付结果进行封装
		PayResultData data_struct = new PayResultData(code.getErrCode(), code.getErrMsg(), code.getErrStr(), result);
		// json字符串化
		String data_str = JSON.toJSONString(data_struct);
		data.putExtra(DrararaPay.EXTRA_PAY_RESULT, data_str);
		Log.d("xq_drarara_pay", TAG + ",返回支付结果。{errCode=" + code.getErrCode() + 
				", errMsg=" + code.getErrMsg() + ", errStr=" + code.getErrStr() + "}, result="
				+ result);
		Log.d("xq_drarara_pay", TAG + ",Activity=" + currentActivity);
		Activity activity = (Activity)currentActivity;
		activity.setResult(Activity.RESULT_OK, data);
		Log.d("xq_drarara_pay", TAG + ",activity setResult 执行完毕");
		activity.finish();
		Log.d("xq_drarara_pay", TAG + ",<---------------离开支付SDK--------------->");
	}
}
