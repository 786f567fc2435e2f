/*
 * Wraps the system telephony service to read the line number, and sorts the SIM into one of three
 * groups by the prefix of its subscriber id.
 */
package com.mirario.yunda;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
	private TelephonyManager telephonyManager;
	private String subscriberId;// 用户唯一标识（IMSI）

	public PhoneInfo(Context context) {
		super();
		this.telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/*
	 * 获取手机号码
	 * */
	public String getPhoneNumber() {
		String phoneNumber = null;
		// Any exception from the telephony call is swallowed, so callers get null both when no
		// number is reported and when reading fails.
		try {
			phoneNumber = telephonyManager.getLine1Number();
		} catch (Exception e) {
		}
		return phoneNumber;
	}

	/*
	 * 获取移动电话运营商
	 * */
	public String getOperatorType() {
		String operatorType = null;
		// The id is also kept in a field and printed to standard output. A null id yields null.
		subscriberId = telephonyManager.getSubscriberId();
		System.out.println(subscriberId);
		if (subscriberId == null)// 无SIM卡
			return operatorType;
		if (subscriberId.startsWith("46000")
				|| subscriberId.startsWith("46002")) {// 中国移动
			operatorType = "";
		} else if (subscriberId.startsWith("46001")) {// 中国联通
			operatorType = "";
		} else if (subscriberId.startsWith("46003")) {// 中国电信
			operatorType = "";
		}
		return operatorType;
	}
}
