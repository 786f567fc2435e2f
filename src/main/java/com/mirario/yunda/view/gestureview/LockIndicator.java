/*
 * Draws a 3x3 grid of small circles, filling the circles whose cell numbers appear in a gesture
 * code string and outlining the rest. setPath stores the code and asks for a redraw. onDraw checks
 * the string for each digit from '1' to '9', so the order of the digits and any repeats have no
 * effect on the result.
 */
package com.mirario.yunda.view.gestureview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势设置页顶部的小九宫格，标出已绘制的格子
 */
public class LockIndicator extends View {

	private String path = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置要标出的手势码（格子编号1-9）
	 */
	public void setPath(String path) {
		// Null is stored as an empty string so that onDraw's indexOf never sees null; all nine
		// circles are then drawn as outlines.
		this.path = path == null ? "" : path;
		invalidate();
	}

	/**
	 * 小九宫格的大小：40dp见方（宽度不超过给定的大小），不占满剩余高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 40dp is converted to pixels; resolveSize lets an AT_MOST spec shrink this size and an
		// EXACTLY spec replace it.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The grid is a square the size of the smaller dimension, centred in the view; e.g. a
		// 120x90 view gives side 90, cell 30, left 15, top 0 and radius 9.
		float side = Math.min(getWidth(), getHeight());
		float cell = side / 3;
		float left = (getWidth() - side) / 2;
		float top = (getHeight() - side) / 2;
		float radius = cell * 0.3f;
		for (int i = 0; i < 9; i++) {
			// Cell i corresponds to the character '1'+i, so i=4 checks for '5'; the row is i/3 and
			// the column is i%3.
			boolean marked = path.indexOf((char) ('1' + i)) >= 0;
			paint.setStyle(marked ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(marked ? GestureDrawline.COLOR_SELECTED : GestureDrawline.COLOR_NORMAL);
			canvas.drawCircle(left + cell * (i % 3) + cell / 2, top + cell * (i / 3) + cell / 2, radius, paint);
		}
	}
}
