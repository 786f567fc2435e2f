// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushConfig (the SDK can't be had):
// keeps the debug switch the app sets. Test hook: isEnableDebug().
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	private static boolean enableDebug;

	public static void enableDebug(Context context, boolean debug) {
		enableDebug = debug;
	}

	public static boolean isEnableDebug(Context context) {
		return enableDebug;
	}
}
