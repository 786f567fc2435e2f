/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text. The key and the Cipher are
 * built anew on every call, so no state is shared.
 */
package util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（RSA/ECB/PKCS1Padding），公钥为 Base64 编码的 X.509 (SubjectPublicKeyInfo) 格式
 */
public final class RsaUtil {

	public static final String CHARSET = "UTF-8";

	public static byte[] encryptByPublicKey(byte[] data, String base64Key) throws Exception {
		byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// PKCS#1 padding limits data to the key's byte length minus 11; longer input makes doFinal
		// throw.
		return cipher.doFinal(data);
	}
}
