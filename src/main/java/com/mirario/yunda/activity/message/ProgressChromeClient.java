/*
 * Drives WebViewActivity's shared progressDialog from page progress. The dialog is created the
 * first time progress is below 100, and nothing is shown once the activity is finishing.
 */
package com.mirario.yunda.activity.message;

import android.webkit.WebView;

import com.mirario.yunda.view.LoadingDialog;

/**
 * Shows the loading dialog of WebViewActivity while a page loads. WebViewActivity sets it after
 * TitleChromeClient, which it replaces, so it keeps the title handling by extending it.
 */
class ProgressChromeClient extends TitleChromeClient {

	ProgressChromeClient(WebViewActivity activity) {
		super(activity);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (activity.isFinishing()) {
			return;
		}
		// For example, progress 40 shows the dialog and 100 closes it. Repeated values below 100
		// never show it twice, because isShowing is checked first.
		if (newProgress < 100) {
			if (activity.progressDialog == null) {
				activity.progressDialog = LoadingDialog.create(activity, "", true);
			}
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		} else if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
