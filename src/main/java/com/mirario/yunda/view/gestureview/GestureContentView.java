package com.mirario.yunda.view.gestureview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 手势密码容器：包着九宫格绘制视图，放进页面给定的FrameLayout
 */
public class GestureContentView extends FrameLayout {

	private GestureDrawline gestureDrawline;

	/**
	 * @param lineVisible 是否显示绘制轨迹
	 * @param listener 手势输入监听
	 */
	public GestureContentView(Context context, boolean lineVisible, GestureDrawline.GestureDrawlineListener listener) {
		super(context);
		gestureDrawline = new GestureDrawline(context, lineVisible, listener);
		addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 放入父布局
	 */
	public void setParentView(FrameLayout parent) {
		parent.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 清除轨迹，delayTime毫秒后（0为立即）
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}

	public GestureDrawline getGestureDrawline() {
		return gestureDrawline;
	}
}
