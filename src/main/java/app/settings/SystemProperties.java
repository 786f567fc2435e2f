/*
 * Thin private wrappers over JVM system properties; setting a blank value is skipped and leaves
 * any existing property in place.
 */
package app.settings;

import app.files.FileUtils;

public final class SystemProperties {

    /**
     * 获取配置
     */
    private static String getSystemProperty(String key) {
        return System.getProperty(key);
    }

    /**
     * 设置配置
     */
    private static void setSystemProperty(String key, String value) {
        if (!FileUtils.isBlank(value))
            System.setProperty(key, value);
    }
}
