/*
 * Looks up a configuration value first in the JVM system properties, then in a file named after
 * the key under .SystemConfig on external storage. setConfig writes to both places.
 */
package app.settings;

import android.os.Environment;

import app.files.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class SystemConfig {

    /**
     * 获取外部配置
     */
    public static String getConfig(String key) {
        String sysValue = "";
        try {
            sysValue = System.getProperty(key);
        } catch (Throwable t) {
        }
        // Falls back to the file when the property is null, empty or whitespace; the result is
        // still null if the file is absent.
        if (FileUtils.isBlank(sysValue)) {
            sysValue = ExternalStorage.readExternalFile(".SystemConfig" + File.separator + key);
        }
        return sysValue;
    }


    /**
     * 设置外部配置
     */
    public static void setConfig(String key, String value) {
        try {
            // A blank value is not set as a property, but the file write below still runs.
            if (!FileUtils.isBlank(value))
                System.setProperty(key, value);
        } catch (Throwable t) {
        }

        if (ExternalStorage.isAvailable()) {
            // E.g. key k maps to the file .SystemConfig/k under the storage root, and its folder
            // is created when needed.
            String file = ".SystemConfig" + File.separator + key;
            try {
                if (ExternalStorage.isAvailable()) {
                    File d = new File(Environment.getExternalStorageDirectory(), file);
                    if (!d.exists()) {
                        d.getParentFile().mkdirs();
                    }
                    File target = new File(d.getAbsolutePath());
                    FileWriter fw = null;
                    try {
                        fw = new FileWriter(target, false);
                        fw.write(value);
                    } catch (Exception e) {

                    } finally {
                        if (null != fw) {
                            try {
                                fw.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
