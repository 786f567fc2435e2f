package com.mirario.yunda.qrscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框，画出解码时找到的可能结果点
 */
public final class ViewfinderView extends View {

	private static final int MAX_RESULT_POINTS = 20;

	private final Paint pointPaint = new Paint();

	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointPaint.setColor(Color.YELLOW);
	}

	/**
	 * 解码线程调用，只保留最近的点
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				canvas.drawCircle(point.getX(), point.getY(), 6.0f, pointPaint);
			}
		}
	}
}
