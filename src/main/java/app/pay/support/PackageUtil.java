package app.pay.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class PackageUtil {

	public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * True only when FLAG_SYSTEM is set. A null info yields false.
	 */
	public static boolean isSystemApp(ApplicationInfo pInfo) {
		return pInfo != null && (pInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
	}

	public static boolean isSystemApp(PackageInfo pInfo) {
		return pInfo != null && pInfo.applicationInfo != null ? isSystemApp(pInfo.applicationInfo) : false;
	}

	public static boolean isSystemPackage(PackageManager pm, String packageName) {
		return isSystemApp(getPackageInfo(pm, packageName));
	}

	/**
	 * Returns null when the package is not installed, so getVersionCode then gives 0 and
	 * getVersionName gives null.
	 */
	public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return info;
	}

	public static int getVersionCode(PackageManager pm, String packageName) {
		PackageInfo info = getPackageInfo(pm, packageName);
		return info != null ? info.versionCode : 0;
	}

	public static String getVersionName(PackageManager pm, String packageName) {
		PackageInfo info = getPackageInfo(pm, packageName);
		return info != null ? info.versionName : null;
	}

	/**
	 * Attempts to launch the installer for an application package.
	 *
	 * This method will launch the installer, but the result will be undefined as we can not be sure the package was
	 * properly installed or not.
	 *
	 * @param context A context.
	 * @param packagePath Path to the Android package (.apk) to install.
	 */
	public static void installApk(Context context, String packagePath) {
		Uri uri = Uri.parse(packagePath);
		if(uri.getScheme() == null) {
			uri = Uri.fromFile(new File(packagePath));
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_MIME_TYPE);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
		}
	}
}
