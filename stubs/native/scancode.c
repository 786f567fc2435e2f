/*
 * Stand-in for the native library "scancode" (libscancode.so, the offline pay code engine), which
 * can't be had. It implements the JNI method of com.mirario.yuexiao.scancode.ScanCode:
 *   public native String genCode(String message, String keyFlag, String password);
 * called by scancode.PaymentCodeProvider as genCode(schoolcode, gid, secretkey).
 *
 * The code is computed from the inputs and the clock, in 60-second windows (the refresh period of
 * QRCodeActivity):
 *   window = floor(unix seconds / 60)
 *   mac    = HMAC-SHA256(key = password, msg = message "|" keyFlag "|" window "|")
 *   code   = (first 8 bytes of mac as a big-endian unsigned 64-bit number) mod 10^18,
 *            written as 18 decimal digits (zero-padded).
 * A null argument gives a null result.
 */
#include <jni.h>
#include <stdio.h>
#include <time.h>

#include "hmac_sha256.h"

JNIEXPORT jstring JNICALL Java_com_mirario_yuexiao_scancode_ScanCode_genCode(JNIEnv *env, jobject self,
		jstring message, jstring keyFlag, jstring password) {
	const char *msg, *flag, *pwd;
	const char *parts[3];
	char window[24], code[24];
	unsigned char mac[32];
	unsigned long long value = 0;
	int i;

	if (message == NULL || keyFlag == NULL || password == NULL)
		return NULL;
	msg = (*env)->GetStringUTFChars(env, message, NULL);
	flag = (*env)->GetStringUTFChars(env, keyFlag, NULL);
	pwd = (*env)->GetStringUTFChars(env, password, NULL);

	snprintf(window, sizeof(window), "%lld", (long long) (time(NULL) / 60));
	parts[0] = msg;
	parts[1] = flag;
	parts[2] = window;
	hmac_sha256((const unsigned char *) pwd, strlen(pwd), parts, 3, mac);
	for (i = 0; i < 8; i++)
		value = (value << 8) | mac[i];
	snprintf(code, sizeof(code), "%018llu", value % 1000000000000000000ULL);

	(*env)->ReleaseStringUTFChars(env, message, msg);
	(*env)->ReleaseStringUTFChars(env, keyFlag, flag);
	(*env)->ReleaseStringUTFChars(env, password, pwd);
	return (*env)->NewStringUTF(env, code);
}
