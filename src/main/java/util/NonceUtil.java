/*
 * Builds 32-character random strings from 62 letters and digits using one shared SecureRandom. It
 * also converts dp to pixels; the two nonce methods only forward to getRandomString.
 */
package util;

import android.content.Context;

import java.security.SecureRandom;

/**
 * 随机串（32位字母数字）与 dp 换算
 */
public final class NonceUtil {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	public static String getRandomString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	public static String createNonceStr() {
		return getRandomString();
	}

	public static String createNonce() {
		return getRandomString();
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5, plus 0.5 gives 5.0, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
