/*
 * Stand-in for the native library "CapecHceCore" (libCapecHceCore.so, the HCE payment token
 * engine), which can't be had. It implements the JNI methods of cn.drarara.hce.util.CapecHceCoreUtil:
 *   public static native String getPaymentToken(String tokenInstance, String tokenSeqKey,
 *       String tokenSessionKey, String timeAuthCode, byte[] accountDebitType, String feeAmount,
 *       long feeAmountOther, float helperVersion);
 *   public static native String requsetDataConvert(String requestData, String accountDebitType);
 *
 * getPaymentToken: the byte[] is the key, feeAmountOther is the time in milliseconds; the token is
 *   window = floor(feeAmountOther / 60000)
 *   mac    = HMAC-SHA256(key = accountDebitType bytes,
 *                        msg = tokenInstance "|" tokenSeqKey "|" tokenSessionKey "|" timeAuthCode "|"
 *                              feeAmount "|" window "|" helperVersion(%.2f) "|")
 *   token  = window as 8 lowercase hex digits followed by the first 16 bytes of mac in lowercase
 *            hex (40 characters).
 * requsetDataConvert: lowercase hex of HMAC-SHA256(key = accountDebitType, msg = requestData "|").
 * A null argument gives a null result.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#include "hmac_sha256.h"

static void to_hex(const unsigned char *in, int n, char *out) {
	static const char digits[] = "0123456789abcdef";
	int i;
	for (i = 0; i < n; i++) {
		out[i * 2] = digits[in[i] >> 4];
		out[i * 2 + 1] = digits[in[i] & 0x0f];
	}
	out[n * 2] = 0;
}

JNIEXPORT jstring JNICALL Java_cn_drarara_hce_util_CapecHceCoreUtil_getPaymentToken(JNIEnv *env, jclass cls,
		jstring tokenInstance, jstring tokenSeqKey, jstring tokenSessionKey, jstring timeAuthCode,
		jbyteArray accountDebitType, jstring feeAmount, jlong feeAmountOther, jfloat helperVersion) {
	jstring in[5];
	const char *s[5];
	const char *parts[7];
	char window[24], version[32], token[8 + 32 + 1];
	unsigned char mac[32];
	unsigned char *key;
	jsize keylen;
	long long win;
	int i;
	jstring result;

	in[0] = tokenInstance;
	in[1] = tokenSeqKey;
	in[2] = tokenSessionKey;
	in[3] = timeAuthCode;
	in[4] = feeAmount;
	for (i = 0; i < 5; i++)
		if (in[i] == NULL)
			return NULL;
	if (accountDebitType == NULL)
		return NULL;

	keylen = (*env)->GetArrayLength(env, accountDebitType);
	key = (unsigned char *) malloc(keylen > 0 ? keylen : 1);
	if (key == NULL)
		return NULL;
	(*env)->GetByteArrayRegion(env, accountDebitType, 0, keylen, (jbyte *) key);

	for (i = 0; i < 5; i++) {
		s[i] = (*env)->GetStringUTFChars(env, in[i], NULL);
		parts[i] = s[i];
	}
	win = (long long) (feeAmountOther / 60000);
	snprintf(window, sizeof(window), "%lld", win);
	snprintf(version, sizeof(version), "%.2f", (double) helperVersion);
	parts[5] = window;
	parts[6] = version;
	hmac_sha256(key, (size_t) keylen, parts, 7, mac);

	snprintf(token, 9, "%08llx", (unsigned long long) win & 0xffffffffULL);
	to_hex(mac, 16, token + 8);

	for (i = 0; i < 5; i++)
		(*env)->ReleaseStringUTFChars(env, in[i], s[i]);
	free(key);
	result = (*env)->NewStringUTF(env, token);
	return result;
}

JNIEXPORT jstring JNICALL Java_cn_drarara_hce_util_CapecHceCoreUtil_requsetDataConvert(JNIEnv *env, jclass cls,
		jstring requestData, jstring accountDebitType) {
	const char *data, *key;
	const char *parts[1];
	unsigned char mac[32];
	char hex[65];

	if (requestData == NULL || accountDebitType == NULL)
		return NULL;
	data = (*env)->GetStringUTFChars(env, requestData, NULL);
	key = (*env)->GetStringUTFChars(env, accountDebitType, NULL);
	parts[0] = data;
	hmac_sha256((const unsigned char *) key, strlen(key), parts, 1, mac);
	to_hex(mac, 32, hex);
	(*env)->ReleaseStringUTFChars(env, requestData, data);
	(*env)->ReleaseStringUTFChars(env, accountDebitType, key);
	return (*env)->NewStringUTF(env, hex);
}
