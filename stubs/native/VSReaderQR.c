/*
 * Stand-in for the native library "VSReaderQR" (libVSReaderQR.so, the Valnorix QR engine), which
 * can't be had. It implements the JNI method of com.valnorix.VSReaderQR:
 *   public static native byte[] decodeImage(byte[] imageBytes, int width, int height,
 *       DecoderValues decoderValues);
 * by handing the frame's luminance plane (the first width*height bytes of an NV21 camera frame)
 * to zxing through JNI: PlanarYUVLuminanceSource -> HybridBinarizer -> BinaryBitmap ->
 * QRCodeReader.decode(bitmap, {TRY_HARDER}). It returns the decoded text as UTF-8 bytes (so
 * VSReaderQR.format(bytes, MODE_BYTE) gives the text back), or an empty array when no QR code is
 * found. decoderValues gets the result points as corner1..corner4 and mode = MODE_BYTE (4).
 */
#include <jni.h>
#include <string.h>

#define MODE_BYTE 4

static jbyteArray empty_result(JNIEnv *env) {
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return (*env)->NewByteArray(env, 0);
}

static void set_corner(JNIEnv *env, jobject values, const char *name, jobject point) {
	jclass valuesCls = (*env)->GetObjectClass(env, values);
	jfieldID cornerField = (*env)->GetFieldID(env, valuesCls, name, "Lcom/valnorix/VSReaderQR$Point;");
	jobject corner;
	jclass pointCls, resultPointCls;
	jmethodID getX, getY;
	if (cornerField == NULL)
		return;
	corner = (*env)->GetObjectField(env, values, cornerField);
	if (corner == NULL)
		return;
	pointCls = (*env)->GetObjectClass(env, corner);
	resultPointCls = (*env)->GetObjectClass(env, point);
	getX = (*env)->GetMethodID(env, resultPointCls, "getX", "()F");
	getY = (*env)->GetMethodID(env, resultPointCls, "getY", "()F");
	(*env)->SetIntField(env, corner, (*env)->GetFieldID(env, pointCls, "x", "I"),
			(jint) (*env)->CallFloatMethod(env, point, getX));
	(*env)->SetIntField(env, corner, (*env)->GetFieldID(env, pointCls, "y", "I"),
			(jint) (*env)->CallFloatMethod(env, point, getY));
}

JNIEXPORT jbyteArray JNICALL Java_com_valnorix_VSReaderQR_decodeImage(JNIEnv *env, jclass cls,
		jbyteArray imageBytes, jint width, jint height, jobject decoderValues) {
	jclass sourceCls, binarizerCls, bitmapCls, readerCls, hintCls, mapCls, booleanCls, resultCls, stringCls;
	jobject source, binarizer, bitmap, reader, hints, tryHarder, result, text;
	jobjectArray points;
	jbyteArray bytes;
	static const char *corners[4] = { "corner1", "corner2", "corner3", "corner4" };
	jsize i, n;

	if (imageBytes == NULL || width <= 0 || height <= 0
			|| (*env)->GetArrayLength(env, imageBytes) < (jsize) width * height)
		return empty_result(env);

	sourceCls = (*env)->FindClass(env, "com/google/zxing/PlanarYUVLuminanceSource");
	binarizerCls = (*env)->FindClass(env, "com/google/zxing/common/HybridBinarizer");
	bitmapCls = (*env)->FindClass(env, "com/google/zxing/BinaryBitmap");
	readerCls = (*env)->FindClass(env, "com/google/zxing/qrcode/QRCodeReader");
	hintCls = (*env)->FindClass(env, "com/google/zxing/DecodeHintType");
	mapCls = (*env)->FindClass(env, "java/util/HashMap");
	booleanCls = (*env)->FindClass(env, "java/lang/Boolean");
	resultCls = (*env)->FindClass(env, "com/google/zxing/Result");
	stringCls = (*env)->FindClass(env, "java/lang/String");
	if ((*env)->ExceptionCheck(env))
		return empty_result(env);

	source = (*env)->NewObject(env, sourceCls, (*env)->GetMethodID(env, sourceCls, "<init>", "([BIIIIIIZ)V"),
			imageBytes, width, height, 0, 0, width, height, JNI_FALSE);
	if ((*env)->ExceptionCheck(env))
		return empty_result(env);
	binarizer = (*env)->NewObject(env, binarizerCls,
			(*env)->GetMethodID(env, binarizerCls, "<init>", "(Lcom/google/zxing/LuminanceSource;)V"), source);
	bitmap = (*env)->NewObject(env, bitmapCls,
			(*env)->GetMethodID(env, bitmapCls, "<init>", "(Lcom/google/zxing/Binarizer;)V"), binarizer);
	reader = (*env)->NewObject(env, readerCls, (*env)->GetMethodID(env, readerCls, "<init>", "()V"));
	hints = (*env)->NewObject(env, mapCls, (*env)->GetMethodID(env, mapCls, "<init>", "()V"));
	tryHarder = (*env)->GetStaticObjectField(env, booleanCls,
			(*env)->GetStaticFieldID(env, booleanCls, "TRUE", "Ljava/lang/Boolean;"));
	(*env)->CallObjectMethod(env, hints,
			(*env)->GetMethodID(env, mapCls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"),
			(*env)->GetStaticObjectField(env, hintCls,
					(*env)->GetStaticFieldID(env, hintCls, "TRY_HARDER", "Lcom/google/zxing/DecodeHintType;")),
			tryHarder);
	if ((*env)->ExceptionCheck(env))
		return empty_result(env);

	result = (*env)->CallObjectMethod(env, reader,
			(*env)->GetMethodID(env, readerCls, "decode",
					"(Lcom/google/zxing/BinaryBitmap;Ljava/util/Map;)Lcom/google/zxing/Result;"),
			bitmap, hints);
	if ((*env)->ExceptionCheck(env) || result == NULL)
		return empty_result(env); /* NotFoundException, ChecksumException, FormatException */

	text = (*env)->CallObjectMethod(env, result,
			(*env)->GetMethodID(env, resultCls, "getText", "()Ljava/lang/String;"));
	if ((*env)->ExceptionCheck(env) || text == NULL)
		return empty_result(env);
	bytes = (jbyteArray) (*env)->CallObjectMethod(env, text,
			(*env)->GetMethodID(env, stringCls, "getBytes", "(Ljava/lang/String;)[B"),
			(*env)->NewStringUTF(env, "UTF-8"));
	if ((*env)->ExceptionCheck(env) || bytes == NULL)
		return empty_result(env);

	if (decoderValues != NULL) {
		jclass valuesCls = (*env)->GetObjectClass(env, decoderValues);
		points = (jobjectArray) (*env)->CallObjectMethod(env, result,
				(*env)->GetMethodID(env, resultCls, "getResultPoints", "()[Lcom/google/zxing/ResultPoint;"));
		n = points == NULL ? 0 : (*env)->GetArrayLength(env, points);
		for (i = 0; i < n && i < 4; i++) {
			jobject point = (*env)->GetObjectArrayElement(env, points, i);
			if (point != NULL)
				set_corner(env, decoderValues, corners[i], point);
		}
		(*env)->SetIntField(env, decoderValues, (*env)->GetFieldID(env, valuesCls, "mode", "I"), MODE_BYTE);
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
	}
	return bytes;
}
