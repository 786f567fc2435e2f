/*
 * Computes a keyed hash in the HMAC layout by hand. The key is XORed into 64-byte inner and outer
 * pads, the inner hash covers the inner pad plus the text, and the outer hash covers the outer pad
 * plus the first 16 bytes of the inner hash. The result is returned as lowercase hex, and hmacHex
 * feeds the hex text of the first pass in as the text of the second pass.
 */
package payment.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Hmac {

    // Hashes the text with an empty key first, then hashes that result with the given key.
    public static String hmacHex(String text, String key) {
        return computeHmac(computeHmac(text, ""), key);
    }

    private static String computeHmac(String text, String key) {
        final int IPAD = 0x36;
        final int OPAD = 0x5c;
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        byte[] keyBytes;
        byte[] textBytes;

        try {
            keyBytes = key.getBytes("UTF-8");
            textBytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {

            keyBytes = key.getBytes();
            textBytes = text.getBytes();
        }

        // Positions past the key hold the bare pad constants, which is the same as XOR with a zero
        // byte. A key longer than 64 UTF-8 bytes pushes fromIndex past 64, and Arrays.fill then
        // throws.
        Arrays.fill(ipad, keyBytes.length, 64, new Integer(IPAD).byteValue());
        Arrays.fill(opad, keyBytes.length, 64, new Integer(OPAD).byteValue());

        for (int i = 0; i < keyBytes.length; i++) {
            ipad[i] = (byte) (keyBytes[i] ^ IPAD);
            opad[i] = (byte) (keyBytes[i] ^ OPAD);
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException ex) {

            return null;
        }

        md.update(ipad);
        md.update(textBytes);
        byte[] innerDigest = md.digest();

        md.reset();
        md.update(opad);
        // Only the first 16 bytes of the inner digest are used, so that digest must be at least 16
        // bytes long.
        md.update(innerDigest, 0, 16);
        byte[] hmacDigest = md.digest();

        return toHex(hmacDigest);
    }

    private static String toHex(byte[] inputBytes) {
        if (inputBytes != null) {
            StringBuffer resultBuffer = new StringBuffer(inputBytes.length * 2);
            for (int i = 0; i < inputBytes.length; i++) {
                // Masking with 0xff maps bytes to 0 to 255. For example, -1 gives "ff" and 5 gives
                // "05".
                int value = inputBytes[i] & 0xff;
                if (value < 16) {
                    resultBuffer.append("0");
                }
                resultBuffer.append(Integer.toString(value, 16));
            }
            return resultBuffer.toString();
        } else {
            return null;
        }
    }

}
