/*
 * Forwards each global layout pass to SoftInputResizer.resize, which returns early when the
 * visible height is unchanged.
 */
package app.util;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SoftInputResizer owner;

	LayoutListener(SoftInputResizer owner) {
		this.owner = owner;
	}

    @Override
	public void onGlobalLayout() {
		owner.resize();
	}
}
