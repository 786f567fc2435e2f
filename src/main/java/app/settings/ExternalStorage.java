/*
 * Reads and writes files by paths relative to the external storage root, each step guarded by a
 * mount check. Reads go through FileUtils.readFile; writes replace the whole file. Every exception
 * is swallowed, so failure shows only as a null read or a file left unchanged.
 */
package app.settings;

import android.os.Environment;

import app.files.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class ExternalStorage {

    /**
     * Returns null when storage is unavailable, the file is missing, or anything throws; the file
     * argument is a path relative to the storage root.
     */
    public static String readExternalFile(String file) {
        try {
            if (isAvailable()) {
                File d = new File(android.os.Environment.getExternalStorageDirectory(), file);
                if (d.exists()) {
                    return FileUtils.readFile(d.getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 写SDCard文件
     */
    private static void writeExternalFile(String file, String argValue) {

        try {
            if (isAvailable()) {
                File d = new File(Environment.getExternalStorageDirectory(), file);
                // Creating the parent directories first lets the FileWriter create the file inside
                // a folder that does not exist yet.
                if (!d.exists()) {
                    d.getParentFile().mkdirs();
                }
                File target = new File(d.getAbsolutePath());
                FileWriter fw = null;
                try {
                    fw = new FileWriter(target, false);
                    fw.write(argValue);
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

    /**
     * SDCard是否可用
     */
    public static boolean isAvailable() {
        // Read-only mounts also count as available, so a true result does not mean a write will
        // succeed.
        boolean flag = false;
        String state = Environment.getExternalStorageState();
        if (state != null && state.length() > 0) {
            flag = (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) && (Environment.getExternalStorageDirectory() != null);
        }
        return flag;
    }
}
