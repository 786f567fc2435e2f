/*
 * Click listener that finishes WebViewActivity for any view it is attached to, whichever view was
 * clicked.
 */
package com.mirario.yunda.activity.message;

import android.view.View;

/**
 * Back button of WebViewActivity: closes the page.
 */
class BackClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	BackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
