/*
 * All navigation in AliPayWebViewClient goes through shouldOverrideUrlLoading, which either ends
 * the payment screen or loads the url itself. Page start, finish and error events all act on the
 * activity's progressDialog. Each one checks for null first, and page start also skips showing it
 * once the activity is finishing.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the Alipay wap pages inside the web view, shows the loading dialog while a page loads, and
 * catches the return to the merchant's call back url: Alipay appends result=success to it once the
 * order is paid, so okFlag becomes 1 and the pay screen gets it as the result.
 */
class AliPayWebViewClient extends WebViewClient {

	final AliPayWapActivity activity;

	AliPayWebViewClient(AliPayWapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The match is a plain substring test anywhere in the url. For example,
		// "...?out_trade_no=1&result=success" matches, and that page is never loaded.
		if (url != null && url.contains("result=success")) {
			activity.okFlag = 1;
			Intent intent = new Intent(activity, PayTheBillActivity.class);
			// okFlag, now 1, is used directly as the result code, so the caller receives
			// resultCode 1 and an intent with no extras.
			activity.setResult(activity.okFlag, intent);
			activity.finish();
			return true;
		}
		// Loading the url here and returning true keeps every other link inside this web view.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity.progressDialog != null && !activity.isFinishing()) {
			activity.progressDialog.show();
		}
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
	}
}
