/*
 * Static text helpers: a blank-string check and a UTF-8 file reader that joins lines without
 * separators. Other classes in the settings package use both to test configuration values and to
 * read files from external storage.
 */
package app.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    private static void writeFile(String fileName, String vaule) {
        File file = new File(fileName);
        FileWriter fw = null;
        try {
            fw = new FileWriter(file, false);
            fw.write(vaule);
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

    /**
     * True for null, empty or all-whitespace input as judged by Character.isWhitespace; e.g. " \t"
     * is blank and " a" is not.
     */
    public static boolean isBlank(String input) {
        boolean flag = false;

        if (input == null || input.length() == 0) {
            flag = true;
        } else {
            int len = input.length();
            for (int i = 0; i < len; i++) {
                if (!Character.isWhitespace(input.charAt(i))) {
                    return false;
                }
            }
            flag = true;
        }

        return flag;
    }

    /**
     * 读取文件内容，各行直接拼接
     */
    public static String readFile(String path) {
        BufferedReader reader = null;
        StringBuilder data = new StringBuilder();

        try {
            // A missing file gives null, while an IOException gives whatever was read so far,
            // possibly an empty string, so only null marks absence.
            if (!new File(path).exists()) {
                return null;
            }

            // readLine strips line endings and nothing is added back, so a file holding a,
            // newline, b comes back as "ab".
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            while (true) {
                String line = reader.readLine();

                if (line != null) {
                    data.append(line);
                } else {
                    break;
                }
            }

            return data.toString();
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {

                }
            }
        }

        return data.toString();
    }
}
