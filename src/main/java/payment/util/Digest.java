/*
 * Turns strings, byte arrays or files into message digests written as lowercase hex. Two hex
 * conversions appear: one adds 256 to negative bytes and zero-pads values below 16, the other
 * indexes a 16-character table with each byte's high and low nibble. Both give two characters per
 * digest byte. computeDigest stores its result in the public digest field rather than returning
 * it, while the static methods return the string. The byte-array variants return null on any
 * exception, whereas sha1Hex passes NoSuchAlgorithmException to the caller. readFileBytes loads a
 * whole file into a byte array.
 */
package payment.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
    /**
     * Holds the hex text from the last successful computeDigest call. It stays null until such a
     * call completes.
     */
    public String digest;

    public void computeDigest(String inputStr) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            // Uses the platform default charset, so non-ASCII text can hash differently on
            // platforms whose default charsets differ.
            md.update(inputStr.getBytes());
            byte[] digestResult = md.digest();
            StringBuffer resultBuffer = new StringBuffer("");
            for (int i = 0; i < digestResult.length; i++) {
                int value = digestResult[i];
                // For example, byte -1 becomes 255 and gives "ff", and byte 10 gives "0a" because
                // of the leading zero.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    resultBuffer.append("0");
                }
                resultBuffer.append(Integer.toHexString(value));
            }
            digest = resultBuffer.toString();
            System.out.println("result: " + resultBuffer.toString());
            // substring(8, 24) needs at least 24 hex characters, which is a digest of 12 bytes or
            // more. A shorter digest throws StringIndexOutOfBoundsException, which the catch below
            // does not handle.
            System.out.println("result: " + resultBuffer.toString().substring(8, 24));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
    }

    public static final String digestToHex(byte[] inputBytes) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f' };

        String hexResult = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(inputBytes);
            byte[] digestBytes = md.digest();

            int totalLen = digestBytes.length;
            char[] buf = new char[totalLen * 2];

            int outIndex = 0;
            for (int i = 0; i < totalLen; i++) {
                byte digestByte = digestBytes[i];
                // The mask removes sign-extended bits. For example, byte -1 gives 0xFFFFFFFF>>>4 &
                // 0xf = 15, which is 'f'.
                buf[outIndex++] = hexDigits[digestByte >>> 4 & 0xf];
                buf[outIndex++] = hexDigits[digestByte & 0xf];
            }
            hexResult = new String(buf);

        } catch (Exception ignored) {

        }
        return hexResult;
    }

    public static String sha1Hex(String inputStr) throws NoSuchAlgorithmException {
        // A SHA-1 digest is 20 bytes long, so the hex result has 40 characters.
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(inputStr.getBytes());

        StringBuffer resultBuffer = new StringBuffer();
        byte[] digestResult = md.digest();

        for (int i = 0; i < digestResult.length; i++) {
            int value = digestResult[i];
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                resultBuffer.append("0");
            }
            resultBuffer.append(Integer.toHexString(value));
        }

        return resultBuffer.toString();
    }

    public static final String sha1HexOfBytes(byte[] inputBytes) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f' };
        String hexResult = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(inputBytes);

            byte[] digestBytes = md.digest();

            int totalLen = digestBytes.length;
            char[] buf = new char[totalLen * 2];

            int outIndex = 0;
            for (int i = 0; i < totalLen; i++) {
                byte digestByte = digestBytes[i];
                buf[outIndex++] = hexDigits[digestByte >>> 4 & 0xf];
                buf[outIndex++] = hexDigits[digestByte & 0xf];
            }

            hexResult = new String(buf);

        } catch (Exception ignored) {

        }

        return hexResult;
    }

    /**
     * Holds the entire file in memory, so file size is limited by available heap.
     */
    public static byte[] readFileBytes(File file) throws Exception {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        FileInputStream fis = new FileInputStream(file);

        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        // Reads up to 1024 bytes at a time until read reports no more data.
        while ((bytesRead = fis.read(buffer)) > 0) {
            bos.write(buffer, 0, bytesRead);
        }

        bos.flush();
        fis.close();

        byte[] fileBytes = bos.toByteArray();
        bos.close();
        return fileBytes;

    }
}
