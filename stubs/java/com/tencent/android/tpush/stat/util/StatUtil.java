// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.stat.util.StatUtil (the SDK can't be had):
// the permission check the vendored SettingsIdStore uses.
package com.tencent.android.tpush.stat.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class StatUtil {

	public static boolean checkPermission(Context context, String permission) {
		try {
			return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			return false;
		}
	}
}
