// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (the SDK can't be had): crash
// reporting is not sent anywhere; initCrashReport does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	/**
	 * No crash handler is installed here, unlike Bugly.
	 */
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
