/*
 * Sets the register screen's progress view to visible or gone once its fade animation ends, so the
 * final visibility matches the requested state.
 */
package com.mirario.yunda;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressAnimatorListener extends AnimatorListenerAdapter {
	final RegisterActivity registerActivity;
	final boolean show;

	ProgressAnimatorListener(RegisterActivity activity, boolean showProgress) {
		registerActivity = activity;
		show = showProgress;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		registerActivity.progressView.setVisibility(show ? View.VISIBLE
				: View.GONE);
	}
}
