// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushConfig (the SDK can't be had):
// the app's debug switch does nothing here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	/**
	 * Empty, unlike the XG SDK, which turns on its debug logs.
	 */
	public static void enableDebug(Context context, boolean debug) {
	}
}
