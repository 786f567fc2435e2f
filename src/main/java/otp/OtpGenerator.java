/*
 * Produces numeric one-time codes: the hex key and hex counter become bytes, the counter is HMAC'd
 * with the chosen algorithm, four digest bytes form a 31-bit number, and its remainder by a power
 * of ten is zero-padded to the digit count. The three public wrappers only fix the algorithm name;
 * adjacentDigitSum is a separate digit mixer.
 */
package otp;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OTP生成器,根据传入的参数生成HMAC-SHA OTP。
 *
 */
public class OtpGenerator {


	private OtpGenerator() {
	}

	/**
	 * Indexed by digit count, so 0 to 8 digits work; 9 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] DIGITS_POWER = { 1, 10, 100, 1000, 10000,
			100000, 1000000, 10000000, 100000000 };

	/**
	 * Errors from an unknown algorithm or unusable key are rethrown unchecked as
	 * UndeclaredThrowableException.
	 */
	private static byte[] hmacBytes(String crypto, byte[] keyBytes,
			byte[] text) {

		try {
			Mac hmac = Mac.getInstance(crypto);
			SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
			hmac.init(macKey);
			return hmac.doFinal(text);

		} catch (GeneralSecurityException gse) {
			throw new UndeclaredThrowableException(gse);
		}
	}

	private static byte[] hexToBytes(String hex) {

		// The "10" prefix gives a top byte of 0x10, keeping leading zero bytes and avoiding a sign
		// byte; it is then dropped. "00ff" becomes {0x10,0x00,0xff}, returned as {0x00,0xff}.
		BigInteger bi = new BigInteger("10" + hex, 16);
		byte[] array = bi.toByteArray();
		byte[] ret = new byte[array.length - 1];

		for (int i = 0; i < ret.length; ++i)
			ret[i] = array[i + 1];

		return ret;
	}

	/**
	 * 使用HMAC-SHA1算法计算OTP<br/>
	 *
	 * @param key
	 *            16进制共享密钥字符串
	 * @param vector
	 *            16进制16位随机数
	 * @param typeDigits
	 *            生成的密码的10次幂位数，即密码的位数
	 * @return 生成的OTP密码
	 */
	public static String generateHmacSha1(String key, String vector,
			String typeDigits) {
		return generateOtp(key, vector, typeDigits, "HmacSHA1");
	}

	/**
	 * 使用HMAC-SHA256算法计算OTP<br/>
	 *
	 * @param key
	 *            16进制共享密钥字符串
	 * @param vector
	 *            16进制16位随机数
	 * @param typeDigits
	 *            生成的密码的10次幂位数，即密码的位数
	 * @return 生成的OTP密码
	 */
	public static String generateHmacSha256(String key, String vector,
			String typeDigits) {
		return generateOtp(key, vector, typeDigits, "HmacSHA256");
	}

	/**
	 * 使用HMAC-SHA512算法计算OTP<br/>
	 *
	 * @param key
	 *            16进制共享密钥字符串
	 * @param vector
	 *            16进制16位随机数
	 * @param typeDigits
	 *            生成的密码的10次幂位数，即密码的位数
	 * @return 生成的OTP密码
	 */
	public static String generateHmacSha512(String key, String vector,
			String typeDigits) {
		return generateOtp(key, vector, typeDigits, "HmacSHA512");
	}

    /**
     * 使用指定算法计算OTP<br/>
     *
     * @param key
     *            16进制共享密钥字符串
     * @param vector
     *            16进制16位随机数
     * @param typeDigits
     *            生成的密码的10次幂位数，即密码的位数
     * @return 生成的OTP密码
     */
	public static String generateOtp(String key, String vector,
			String typeDigits, String hmac_algor) {

        String result;
        int codeDigits = Integer.decode(typeDigits);

		// Using the counter
		// First 8 bytes are for the movingFactor
		// Complaint with base RFC 4226 (HOTP)
		while (vector.length() < 16)
			vector = "0" + vector;

		// Get the HEX in a Byte[]
		byte[] msg = hexToBytes(vector);
		byte[] k = hexToBytes(key);

		// The padded counter, e.g. "1" as "0000000000000001", gives an 8-byte message.
		byte[] hash = hmacBytes(hmac_algor, k, msg);

		// put selected bytes into result int
		int offset = hash[hash.length - 1] & 0xf;

		// The low nibble of the last digest byte picks offset 0 to 15; the top bit of the first
		// byte is masked so the int is non-negative.
		int binary = ((hash[offset] & 0x7f) << 24)
				| ((hash[offset + 1] & 0xff) << 16)
				| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);

		// e.g. binary 1234567 with 6 digits gives 234567; an otp of 4567 is padded below to
		// "004567".
		int otp = binary % DIGITS_POWER[codeDigits];

		result = Integer.toString(otp);
		while (result.length() < codeDigits) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * 将两个字符串的字符交错拼接，再把相邻两位数字相加取个位，最后一位原样保留
	 */
	public static String adjacentDigitSum(String first, String second) {
        int pos = 0;
        char[] firstChars = first.toCharArray();
        char[] secondChars = second.toCharArray();
        StringBuilder interleaved = new StringBuilder();

        int n;
        // Pairs are taken only up to second's length, so first must be at least that long.
        for(n = 0; n < secondChars.length; ++n) {
            char secondChar = secondChars[n];
            interleaved.append(firstChars[n]).append(secondChar);
        }

        StringBuilder result = new StringBuilder();

        // Each digit is summed with its successor modulo 10 and the last is copied: "12" and "34"
        // interleave to "1324", giving "4564". Non-digits make Byte.valueOf throw
        // NumberFormatException.
        while(pos < interleaved.length()) {
            if(pos < interleaved.length() - 1) {
                n = (Byte.valueOf(String.valueOf(interleaved.charAt(pos))).byteValue()
                        + Byte.valueOf(String.valueOf(interleaved.charAt(pos + 1))).byteValue()) % 10;
            } else {
                n = Byte.valueOf(String.valueOf(interleaved.charAt(pos))).byteValue();
            }

            result.append(n);
            ++pos;
        }

        return result.toString();
    }

}
