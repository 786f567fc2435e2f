/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier.
 * Styleable entries are read instead by reflection on the package's generated R$styleable class.
 * getStyleableIndex and getStyleableArray share that one lookup and differ only in the value type
 * they accept.
 */
package util;

import android.content.Context;

/**
 * 按名称取应用包（context.getPackageName()）中的资源 id；styleable 从 R$styleable 反射读取。找不到时返回 0 / null。
 */
public final class ResourceUtil {

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStyleableIndex(Context context, String name) {
		Object value = getStyleable(context, name);
		// A styleable field holds either an attribute index (Integer) or the attribute id array. A
		// missing name, or a field of the other kind, yields 0 here.
		return value instanceof Integer ? ((Integer) value).intValue() : 0;
	}

	public static int[] getStyleableArray(Context context, String name) {
		Object value = getStyleable(context, name);
		return value instanceof int[] ? (int[]) value : null;
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private static Object getStyleable(Context context, String name) {
		try {
			// Any failure, from a missing class or field to an access error, is swallowed and
			// returned as null.
			return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
		} catch (Exception e) {
			return null;
		}
	}
}
