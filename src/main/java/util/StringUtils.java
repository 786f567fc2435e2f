/*
 * Static helpers for screens: blank checks, version comparison, network and service checks, a
 * shared fast-click timer, two-decimal amounts, dates built from digit strings, phone masking,
 * salted PBKDF2 gesture passwords and light bitmap loading. Several wrappers, such as formatMoney
 * and isNetworkConnected, only forward to one implementation. lastClickTime is the only shared
 * state.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.util.HexUtil;

/**
 * 字符串、金额、日期格式化和一些常用的检查
 */
public class StringUtils {
	/**
	 * Starts at 0, so the first isFastClick call sees a huge interval and returns false.
	 */
	private static long lastClickTime;

	/**
	 * 字符串是否为空（null或只有空白）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 版本号逐段比较：数字段按数值（"1.10" 新于 "1.9"），其他按文字不分大小写，缺的段按 "0"
	 */
	public static int compareVersions(String a, String b) {
		// split drops trailing empty segments, and a missing segment counts as "0", so "1.0"
		// equals "1". For "1.10" against "1.9", the second segment compares 10 with 9 as numbers
		// and gives a positive result. For "1.0a" against "1.0", the segment "0a" is not all
		// digits, so it falls back to text order.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareToIgnoreCase(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 两次点击间隔不到800毫秒时为快速点击
	 */
	public static synchronized boolean isFastClick() {
		// The stored time is updated even on a fast click, so taps 500 ms apart keep counting as
		// fast. A clock that moves backwards gives a negative interval, which is not fast.
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		lastClickTime = time;
		return interval >= 0 && interval < 800;
	}

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	/**
	 * 指定类名的服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Only the first 100 running services are checked, and the full class name must match
		// exactly.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service != null && className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示缓存数据时网络已恢复，需要重新请求
	 */
	public static boolean needsReload(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 金额保留两位小数
	 */
	public static String formatAmount(double amount) {
		return new DecimalFormat("0.00").format(amount);
	}

	public static String formatAmount(String amount) {
		// Blank input gives "0.00" and text that does not parse is returned as it is, so "30"
		// gives "30.00" but "abc" stays "abc".
		if (isEmpty(amount)) {
			return "0.00";
		}
		try {
			return formatAmount(Double.parseDouble(amount.trim()));
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	public static String formatMoney(double amount) {
		return formatAmount(amount);
	}

	public static String formatDecimal(double amount) {
		return formatAmount(amount);
	}

	public static String toMoneyText(String amount) {
		return formatAmount(amount);
	}

	/**
	 * 把yyyyMMdd[HHmm[ss]]形式的日期加上分隔符：yyyy-MM-dd[ HH:mm[:ss]]；其他形式原样返回
	 */
	public static String formatDate(String date) {
		// Only 8, 12 or 14 digits match. "20150901" gives "2015-09-01", "201509011230" gives
		// "2015-09-01 12:30", and "20150901123045" adds ":45". Input that does not match comes
		// back untrimmed.
		if (isEmpty(date) || !date.trim().matches("\\d{8}(\\d{4}(\\d{2})?)?")) {
			return date;
		}
		String d = date.trim();
		StringBuilder sb = new StringBuilder();
		sb.append(d.substring(0, 4)).append('-').append(d.substring(4, 6)).append('-').append(d.substring(6, 8));
		if (d.length() >= 12) {
			sb.append(' ').append(d.substring(8, 10)).append(':').append(d.substring(10, 12));
		}
		if (d.length() == 14) {
			sb.append(':').append(d.substring(12, 14));
		}
		return sb.toString();
	}

	/**
	 * 日期时间：yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(String date) {
		return formatDate(date);
	}

	/**
	 * 去掉秒：yyyy-MM-dd HH:mm
	 */
	public static String formatTime(String date) {
		String d = formatDate(date);
		// Only the full form with seconds is cut, so "20150901123045" gives "2015-09-01 12:30".
		if (d != null && d.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
			return d.substring(0, 16);
		}
		return d;
	}

	/**
	 * 只取日期：yyyy-MM-dd
	 */
	public static String formatDay(String date) {
		String d = formatDate(date);
		if (d != null && d.matches("\\d{4}-\\d{2}-\\d{2} .*")) {
			return d.substring(0, 10);
		}
		return d;
	}

	/**
	 * 按类型隐藏部分文字，phone：保留前3位和后4位
	 */
	public static String formatText(String text, String type) {
		if (isEmpty(text)) {
			return text;
		}
		// Text of 7 or fewer characters is left whole; "13800000001" becomes "138****0001".
		if ("phone".equals(type) && text.length() > 7) {
			return text.substring(0, 3) + "****" + text.substring(text.length() - 4);
		}
		return text;
	}

	/**
	 * 手势密码的保存形式："随机盐:PBKDF2摘要"
	 */
	public static String hash(String text) {
		// Each call uses a fresh salt, so hashing the same text twice gives different strings.
		// Checks must therefore go through toPasswordString.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return toPasswordString(text, HexUtil.toHex(salt));
	}

	/**
	 * 用已保存形式（或单独的盐）中的盐算出text的保存形式，与已保存的相等即手势正确
	 */
	public static String toPasswordString(String text, String stored) {
		if (text == null || stored == null) {
			return null;
		}
		// The salt is the text before the first colon, or the whole string if there is no colon.
		// This accepts either a stored value or a bare salt. Its hex text, as UTF-8, is what
		// PBKDF2 receives.
		String salt = stored.split(":")[0];
		try {
			// Uses 10000 iterations and a 256-bit output; any exception returns null.
			PBEKeySpec spec = new PBEKeySpec(text.toCharArray(), salt.getBytes("UTF-8"), 10000, 256);
			return salt + ":" + HexUtil.toHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded());
		} catch (Exception e) {
			return null;
		}
	}

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 以较省内存的方式读取图片资源
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}
}
