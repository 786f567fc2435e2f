/*
 * Computes the upper-case hex MD5 signatures exchanged with the pay gateway. getSign and signText
 * are the two real rules; the other public methods only forward to them, and all of them end in
 * md5.
 */
package util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.util.HexUtil;

/**
 * 支付网关签名（MD5，结果为32位大写十六进制）
 * <p>
 * 请求签名 signParams = getSign(params, key)：
 * 取 params 中除 "sign" 外值不为 null 的全部项（键为空串的项也算在内），按键的字符串自然顺序升序排列，
 * 拼成 k1=v1&k2=v2&...&kn=vn，末尾再接 "&key=" + key，对其 UTF-8 字节做 MD5。
 * 例：{b=2, a=1}, key=K → MD5("a=1&b=2&key=K")；{""=3.0, a=1} → MD5("=3.0&a=1&key=K")。
 * <p>
 * 应答签名 getResultSign = signResult = signText(text, key)：
 * MD5(text + "&key=" + key)，text 为应答中 result 字段的原样字符串。
 */
public final class SignUtil {

	public static String getSign(Map<String, String> params, String key) {
		List<String> keys = new ArrayList<String>();
		for (String name : params.keySet()) {
			// Null keys would break the sort. Dropping "sign" means a map that already carries its
			// signature signs the same as one without it.
			if (name != null && !"sign".equals(name) && params.get(name) != null) {
				keys.add(name);
			}
		}
		// String.compareTo orders by UTF-16 code units and is case-sensitive, so "B" sorts before
		// "a".
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String name : keys) {
			sb.append(name).append("=").append(params.get(name)).append("&");
		}
		sb.append("key=").append(key);
		return md5(sb.toString());
	}

	public static String signParams(Map<String, String> params, String key) {
		return getSign(params, key);
	}

	public static String signText(String text, String key) {
		return md5(text + "&key=" + key);
	}

	public static String getResultSign(String text, String key) {
		return signText(text, key);
	}

	public static String signResult(String text, String key) {
		return signText(text, key);
	}

	static String md5(String text) {
		try {
			return HexUtil.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))).toUpperCase();
		} catch (Exception e) {
			// The language spec requires MD5 and UTF-8 to be present, so this wrap only turns
			// checked exceptions into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
