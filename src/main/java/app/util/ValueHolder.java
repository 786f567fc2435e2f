/*
 * Holds one process-wide string in a static field; it is null until set, and each set replaces it.
 */
package app.util;

/**
 * 在内存中存放一个字符串值
 */
public class ValueHolder {
	private static String value;

	private ValueHolder() {
	}

	/**
	 * 设置为需要在内存中存放的值
	 */
	public static void setValue(String value) {
		ValueHolder.value = value;
	}

	/**
	 * 获取已经设置过的内存值
	 */
	public static String getValue() {
		return value;
	}
}
