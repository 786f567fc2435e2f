package com.mirario.yunda.view.gestureview;

/**
 * Clears the error path of a GestureDrawline after its delay.
 */
class GestureClearRunnable implements Runnable {
	final GestureDrawline drawline;

	GestureClearRunnable(GestureDrawline drawline) {
		this.drawline = drawline;
	}

	@Override
	public void run() {
		drawline.clearState();
		drawline.invalidate();
	}
}
