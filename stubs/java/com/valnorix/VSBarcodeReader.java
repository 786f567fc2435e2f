// Stand-in for the Valnorix barcode engine com.valnorix.VSBarcodeReader (a native library that can't be had).
// decodeNextImage(line, flags, barcodeTypes, values) gets, as ScannerLiveViewLiner calls it, one line of
// luminance bytes (the pixel column under the laser line of the camera frame) and hands it to zxing
// (PlanarYUVLuminanceSource of line.length x 1 + MultiFormatReader, 1D formats only). barcodeTypes
// selects the formats: bit 1 EAN-13/EAN-8/UPC-A/UPC-E, bit 2 Code 128, bit 4 Code 39. It returns the
// barcode text, or "" when the line holds none; values.left/right get the barcode's ends on the line
// (-1 when none). VSinit, setBlurryAcceptanceThresholdWithAF and reset keep no state here.
package com.valnorix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class VSBarcodeReader {

	public static class DecoderValues {
		public int left = -1;
		public int right = -1;
	}

	public static void VSinit() {
	}

	public static void setBlurryAcceptanceThresholdWithAF(int threshold) {
	}

	public static void reset() {
	}

	public static String decodeNextImage(byte[] line, int flags, int barcodeTypes, DecoderValues values) {
		values.left = -1;
		values.right = -1;
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		if ((barcodeTypes & 1) != 0) {
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
		}
		if ((barcodeTypes & 2) != 0) {
			formats.add(BarcodeFormat.CODE_128);
		}
		if ((barcodeTypes & 4) != 0) {
			formats.add(BarcodeFormat.CODE_39);
		}
		if (line == null || line.length == 0 || formats.isEmpty()) {
			return "";
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(line, line.length, 1, 0, 0, line.length, 1, false);
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			ResultPoint[] points = result.getResultPoints();
			if (points != null && points.length > 0) {
				float min = Float.MAX_VALUE;
				float max = -Float.MAX_VALUE;
				for (ResultPoint point : points) {
					if (point != null) {
						min = Math.min(min, point.getX());
						max = Math.max(max, point.getX());
					}
				}
				if (min <= max) {
					values.left = Math.round(min);
					values.right = Math.round(max);
				}
			}
			return result.getText() == null ? "" : result.getText();
		} catch (Exception e) {
			return "";
		}
	}
}
