// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.service.channel.settings.SettingsHelper
// (the SDK can't be had): reads and writes a string in the system settings (Settings.System), which
// the vendored SettingsIdStore uses to keep an id shared by apps. Errors (no WRITE_SETTINGS) give null
// / write nothing.
package com.tencent.android.tpush.service.channel.settings;

import android.content.Context;
import android.provider.Settings;

public class SettingsHelper {

	private static SettingsHelper instance;

	private final Context context;

	private SettingsHelper(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized SettingsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsHelper(context);
		}
		return instance;
	}

	public String getString(String key) {
		try {
			return Settings.System.getString(context.getContentResolver(), key);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean putString(String key, String value) {
		try {
			return Settings.System.putString(context.getContentResolver(), key, value);
		} catch (Exception e) {
			return false;
		}
	}
}
