/*
 * Provides a device UUID that is computed once per process and kept in shared preferences, plus
 * static helpers that read telephony, Wi-Fi and display values. The first constructor call loads
 * the stored UUID, or derives a new one and saves it. Every later instance returns the same static
 * value.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备标识：保存在本地的设备UUID，以及IMEI、IMSI、MAC和屏幕尺寸
 */
public class DeviceIdProvider {
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static UUID uuid;

	/**
	 * Double-checked creation: the outer test skips locking once the id is set, and the inner test
	 * stops two threads from both creating and storing an id.
	 */
	public DeviceIdProvider(Context context) {
		if (uuid == null) {
			synchronized (DeviceIdProvider.class) {
				if (uuid == null) {
					SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
					String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id != null) {
						// A stored id is reused as it is, so the value survives restarts even if
						// ANDROID_ID later changes.
						uuid = UUID.fromString(id);
					} else {
						String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
						try {
							if (androidId != null && androidId.length() > 0) {
								// A non-empty ANDROID_ID always maps to the same name-based UUID,
								// so cleared preferences produce the same id again; without one a
								// random UUID is used, and only the stored copy keeps it stable.
								uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} else {
								uuid = UUID.randomUUID();
							}
						} catch (Exception e) {
							uuid = UUID.randomUUID();
						}
						// commit writes synchronously, so the id is saved before the constructor
						// returns.
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
					}
				}
			}
		}
	}

	public UUID getDeviceId() {
		return uuid;
	}

	public UUID getDeviceUuid() {
		return uuid;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission or service, gives an empty string; a
			// null from the manager is returned as null.
			return tm.getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			// Missing connection info gives an empty string; otherwise getMacAddress's value is
			// returned unchanged.
			return info == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static Integer getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel size from the current display metrics.
		return dm.widthPixels;
	}

	public static Integer getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
