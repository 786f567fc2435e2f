/*
 * Reads the system brightness mode and level, and switches the system to manual mode. It also sets
 * brightness for one window only. Writes to Settings.System change the whole device, while
 * setBrightness changes only the activity's own window.
 */
package util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度
 */
public class ScreenUtils {

	/**
	 * 是否开启了自动亮度调节
	 */
	public static boolean isAutoBrightness(ContentResolver resolver) {
		try {
			return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

	/**
	 * 当前系统亮度（0-255）
	 */
	public static int getBrightness(Activity activity) {
		try {
			return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			// Any failure, including a missing setting, reads as 0.
			return 0;
		}
	}

	/**
	 * 关闭自动亮度调节，以便手动设置亮度
	 */
	public static void setAutoBrightness(Activity activity) {
		try {
			// Writes manual mode, not automatic, whatever the method name says. Writing system
			// settings needs the write-settings permission, and a refused write is silently
			// ignored.
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
		}
	}

	/**
	 * 设置当前窗口的亮度（0-255）
	 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps the 0..255 scale onto screenBrightness's 0..1 scale; for example, 128 gives about
		// 0.502. Values outside 0..255 are passed through unclamped.
		lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
		activity.getWindow().setAttributes(lp);
	}
}
