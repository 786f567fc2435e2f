/*
 * Reveals the detail page once the WebView finishes loading: it hides the spinner and shows the
 * WebView together with the status layout, which is made visible only here.
 */
package com.mirario.yunda.activity.payment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayMentWebViewClient extends WebViewClient {
	final PayMentDetailActivity activity;


	PayMentWebViewClient(PayMentDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
		activity.statusLayout.setVisibility(View.VISIBLE);
	}
}
