/*
 * Stores string settings in private SharedPreferences files; getString and putString always use
 * the fixed DEFAULT_NAME file. Writes go through commit, so they finish synchronously before the
 * method returns.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefs {
    /**
     * getString/putString 使用的文件名
     */
    private static final String DEFAULT_NAME = "xq_drarara_pay";

    /**
     * 读取 参数（默认文件）
     */
    public static String getString(Context context, String key) {
        // A missing key yields the empty string, not null.
        return getString2(context, DEFAULT_NAME, key, "");
    }

    /**
     * 保存 参数（默认文件）
     */
    public static void putString(Context context, String key, String value) {
        saveString(context, DEFAULT_NAME, key, value);
    }

    /**
     * 读取 参数
     */
    public static String getString2(Context context, String name, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getString(key, value);
    }

    /**
     * 保存 参数
     */
    public static void saveAll(Context context, String name, Map<String, String> map) {
        // A null map leaves the file untouched. Otherwise clear runs first, so keys absent from
        // the map are removed; e.g. saving {a=1} over {a=0, b=2} leaves only a=1.
        if (null == map)
            return;
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        if (null != e) {
            e.clear();
            for (String key : map.keySet()) {
                String v = map.get(key);
                e.putString(key, v);
            }
            e.commit();
        }

    }

    /**
     * 保存 参数
     */
    private static void saveString(Context context, String name, String key, String value) {
        // A null value is ignored rather than stored, so putString cannot remove a key.
        if (null == value)
            return;
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        if (null != e) {
            e.putString(key, value);
            e.commit();
        }
    }
}
