/*
 * Keeps the activity's content above the soft keyboard by resizing its first child to the visible
 * window height. attach builds an instance that stays reachable through its layout listener, which
 * calls resize on each layout pass.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 软键盘盖不住布局
 */
public class SoftInputResizer {
	public static void attach(Activity activity) {
		new SoftInputResizer(activity);
	}

	private View contentView;
	private FrameLayout.LayoutParams contentParams;
	private int lastVisibleHeight;

	private SoftInputResizer(Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		contentView = content.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this));
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	final void resize() {
		int h = visibleHeight();
		if (h != lastVisibleHeight) {
			int screenH = contentView.getRootView().getHeight();
			int diff = screenH - h;
			// A hidden part over a quarter of the screen counts as a keyboard: with screenH 1920
			// and h 1100, diff 820 exceeds 480, so the height becomes 1100, while h 1850 restores
			// 1920.
			if (diff > screenH / 4) {
				contentParams.height = screenH - diff;
			} else {
				contentParams.height = screenH;
			}
			contentView.requestLayout();
			lastVisibleHeight = h;
		}
	}

	private int visibleHeight() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}
}
