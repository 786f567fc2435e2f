/*
 * Chrome client whose onReceivedTitle copies each page title to WebViewActivity;
 * ProgressChromeClient inherits its activity field.
 */
package com.mirario.yunda.activity.message;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Puts the loaded page's title on WebViewActivity.
 */
class TitleChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	TitleChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.setTitle(title);
	}
}
