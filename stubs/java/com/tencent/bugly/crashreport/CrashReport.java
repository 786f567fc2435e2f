// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (the SDK can't be had): crash
// reporting is not sent anywhere; initCrashReport only records its call. Test hook: getAppId().
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	private static String appId;

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		CrashReport.appId = appId;
	}

	public static String getAppId() {
		return appId;
	}
}
