package com.mirario.yunda.view.gestureview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 九宫格手势绘制：记录手指经过的格子（1-9，按行编号），画出轨迹，抬起时回报输入的手势码（例如"1235789"）
 */
public class GestureDrawline extends View {

	/**
	 * 手势输入监听
	 */
	public interface GestureDrawlineListener {
		/** 一次绘制完成，code为依次经过的格子编号 */
		void onGestureCodeInput(String code);

		void onCheckPassed();

		void onCheckFailed();
	}

	static final int COLOR_NORMAL = Color.parseColor("#c8c8c8");
	static final int COLOR_SELECTED = Color.parseColor("#1e90ff");
	static final int COLOR_ERROR = Color.parseColor("#ff4400");

	private final boolean lineVisible;
	private final GestureDrawlineListener listener;

	private final float[] centerX = new float[9];
	private final float[] centerY = new float[9];
	private float radius;

	private final List<Integer> selected = new ArrayList<Integer>();
	private final boolean[] isSelected = new boolean[9];
	private float fingerX = -1;
	private float fingerY = -1;
	boolean errorState = false;
	boolean locked = false;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final GestureClearRunnable clearRunnable = new GestureClearRunnable(this);

	public GestureDrawline(Context context, boolean lineVisible, GestureDrawlineListener listener) {
		super(context);
		this.lineVisible = lineVisible;
		this.listener = listener;
		float density = context.getResources().getDisplayMetrics().density;
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
		dotPaint.setStyle(Paint.Style.FILL);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		radius = cell * 0.3f;
		for (int i = 0; i < 9; i++) {
			centerX[i] = left + cell * (i % 3) + cell / 2;
			centerY[i] = top + cell * (i / 3) + cell / 2;
		}
	}

	/**
	 * 当前已经过的手势码
	 */
	public String getGestureCode() {
		StringBuilder code = new StringBuilder();
		for (Integer index : selected) {
			code.append(index + 1);
		}
		return code.toString();
	}

	private int findPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX[i];
			float dy = y - centerY[i];
			if (dx * dx + dy * dy <= radius * radius * 1.44f) {
				return i;
			}
		}
		return -1;
	}

	private void selectPoint(int index) {
		if (index < 0 || isSelected[index]) {
			return;
		}
		if (!selected.isEmpty()) {
			// 跨过中间格子时（例如1到3），中间的格子也算经过
			int last = selected.get(selected.size() - 1);
			int rowSum = last / 3 + index / 3;
			int colSum = last % 3 + index % 3;
			if (rowSum % 2 == 0 && colSum % 2 == 0) {
				int middle = rowSum / 2 * 3 + colSum / 2;
				if (!isSelected[middle]) {
					isSelected[middle] = true;
					selected.add(middle);
				}
			}
		}
		isSelected[index] = true;
		selected.add(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked || !isEnabled()) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearState();
			selectPoint(findPoint(x, y));
			fingerX = x;
			fingerY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			selectPoint(findPoint(x, y));
			fingerX = x;
			fingerY = y;
			break;
		case MotionEvent.ACTION_UP:
			fingerX = -1;
			fingerY = -1;
			invalidate();
			if (!selected.isEmpty() && listener != null) {
				listener.onGestureCodeInput(getGestureCode());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			clearState();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean showTrace = lineVisible || errorState;
		int color = errorState ? COLOR_ERROR : COLOR_SELECTED;
		if (showTrace && !selected.isEmpty()) {
			linePaint.setColor(color);
			for (int i = 1; i < selected.size(); i++) {
				int from = selected.get(i - 1);
				int to = selected.get(i);
				canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
			}
			if (fingerX >= 0) {
				int last = selected.get(selected.size() - 1);
				canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
			}
		}
		for (int i = 0; i < 9; i++) {
			boolean marked = showTrace && isSelected[i];
			circlePaint.setColor(marked ? color : COLOR_NORMAL);
			canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
			if (marked) {
				dotPaint.setColor(color);
				canvas.drawCircle(centerX[i], centerY[i], radius / 3, dotPaint);
			}
		}
	}

	/**
	 * 清除轨迹；delayTime大于0时先以错误颜色显示轨迹，delayTime毫秒后再清除
	 */
	public void clearDrawlineState(long delayTime) {
		removeCallbacks(clearRunnable);
		if (delayTime > 0) {
			errorState = true;
			locked = true;
			fingerX = -1;
			invalidate();
			postDelayed(clearRunnable, delayTime);
		} else {
			clearState();
			invalidate();
		}
	}

	final void clearState() {
		selected.clear();
		for (int i = 0; i < 9; i++) {
			isSelected[i] = false;
		}
		errorState = false;
		locked = false;
		fingerX = -1;
		fingerY = -1;
	}
}
