/*
 * Thin static wrapper that passes a tag and message to Log.d.
 */
package app.pay.js;

import android.util.Log;

public class LogUtil {

    /**
     * 利用Log.d输出信息
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
