/*
 * Web view client for WebViewActivity that loads every link itself. It closes the shared
 * progressDialog when a page finishes or fails; ProgressChromeClient opens that same dialog while
 * progress comes in.
 */
package com.mirario.yunda.activity.message;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside WebViewActivity's WebView and reports a page that fails to load.
 */
class PageLoadWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	PageLoadWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// The error message is skipped while the activity is finishing, so no dialog is opened on
		// a closing screen.
		if (!activity.isFinishing()) {
			activity.showSimpleMessageDialog("加载失败了");
		}
	}
}
