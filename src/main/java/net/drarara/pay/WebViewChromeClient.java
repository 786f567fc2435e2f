/*
 * Chrome client for WebViewActivity's WebView. It answers all JavaScript alert, confirm and prompt
 * calls without showing a dialog. It also copies load progress and the page title into the
 * activity's progressBar and titleView.
 */
package net.drarara.pay;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewChromeClient
    extends WebChromeClient
{
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity webviewactivity) {
        super();
        activity = webviewactivity;
    }

	/**
	 * Returning true tells the WebView the alert was handled, so no dialog appears; confirm() lets
	 * the page script go on.
	 */
	public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
	{
			        jsresult.confirm();
			        return true;
	}

	/**
	 * Each confirm() from the page is answered as cancelled, so the script gets false without the
	 * user seeing anything.
	 */
	public final boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsconfirmresult)
	    {
			        jsconfirmresult.cancel();
			        return true;
	    }

	/**
	 * Prompts are cancelled as well, so the page's prompt call yields null.
	 */
	public final boolean onJsPrompt(WebView webview, String s, String s1, String s2, JsPromptResult jspromptresult)
	    {
			        jspromptresult.cancel();
			        return true;
	    }

	public final void onProgressChanged(WebView webview1, int val)
	    {
			            activity.progressBar.setProgress(val);
			            // Progress runs from 0 to 100. The bar hides only at exactly 100 and
			            // reappears for any lower value, for example when the next page starts.
			            if(val == 100)
			                activity.progressBar.setVisibility(View.GONE);
			            else
			                activity.progressBar.setVisibility(View.VISIBLE);
			            super.onProgressChanged(webview1, val);
	    }

	public final void onReceivedTitle(WebView webview, String s)
	    {
		super.onReceivedTitle(webview, s);
		activity.titleView.setText(s);
	    }
}
