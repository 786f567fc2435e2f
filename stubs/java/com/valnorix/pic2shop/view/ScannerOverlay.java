// Stand-in for the Valnorix scanner SDK's com.valnorix.pic2shop.view.ScannerOverlay (the SDK can't be had):
// the view over the camera preview that draws the laser line (at the middle of the view, position 0.5)
// and, once the engine has located a barcode on it, the barcode's extent. Its setters are called from
// the decoding thread, so it redraws with postInvalidate().
package com.valnorix.pic2shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScannerOverlay extends View {

	private static final float LASER_LINE_POSITION = 0.5f;

	private final Paint laserPaint = new Paint();
	private final Paint barcodePaint = new Paint();

	private volatile float barcodeStart = -1f;
	private volatile float barcodeEnd = -1f;

	public ScannerOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		laserPaint.setColor(Color.RED);
		laserPaint.setStrokeWidth(2f);
		barcodePaint.setColor(Color.GREEN);
		barcodePaint.setStrokeWidth(6f);
	}

	/**
	 * The laser line's place across the preview width, from 0 to 1.
	 */
	public float getNormalizedLaserLinePosition() {
		return LASER_LINE_POSITION;
	}

	/**
	 * The found barcode's extent along the laser line, from 0 to 1.
	 */
	public void setNormalizedBarcodeLocation(float start, float end) {
		barcodeStart = start;
		barcodeEnd = end;
		postInvalidate();
	}

	public void setNoBarcodeLocation() {
		barcodeStart = -1f;
		barcodeEnd = -1f;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() * LASER_LINE_POSITION;
		canvas.drawLine(x, 0, x, getHeight(), laserPaint);
		if (barcodeStart >= 0f && barcodeEnd >= barcodeStart) {
			canvas.drawLine(x, getHeight() * barcodeStart, x, getHeight() * barcodeEnd, barcodePaint);
		}
	}
}
