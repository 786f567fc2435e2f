/*
 * WebChromeClient for the detail page's WebView; its alert handler defers to the default
 * behaviour, so JavaScript alerts work as in a plain client.
 */
package com.mirario.yunda.activity.payment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayMentChromeClient extends WebChromeClient {
	final PayMentDetailActivity activity;

	PayMentChromeClient(PayMentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
