/*
 * Navigation client for WebViewActivity. It cancels loads that hit certificate errors and logs
 * every URL the page tries to open. A URL starting with the fixed cmbpay address sends result "2"
 * to the activity. Any other URL goes to a UrlHandlers.UrlHandler, and the default WebViewClient
 * behaviour decides only when that handler declines it.
 */
package net.drarara.pay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewPageClient
    extends WebViewClient
{
    final WebViewActivity activity;

    public WebViewPageClient(WebViewActivity webviewactivity)
    {
    	activity = webviewactivity;
    }
    
	public final void onPageFinished(WebView webview, String s)
	    {
		super.onPageFinished(webview, s);
	    }

	public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
	    {
		super.onPageStarted(webview, s, bitmap);
	    }

	public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
	    {
		// Pages with an invalid certificate are not loaded
		sslerrorhandler.cancel();
	    }

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
	        Log.d("xq_drarara_pay", new StringBuilder(String.valueOf(activity.className)).append(",shouldOverrideUrlLoading url:").append(url).toString());
	        // A new handler bound to the activity is created for each navigation, so it keeps no
	        // state between URLs.
	        net.drarara.pay.UrlHandlers.UrlHandler urlhandler = new UrlHandlers.UrlHandler(activity);
	        boolean flag;
	        if(url.startsWith("http://newcapecpay/cmbpay"))
	        {
	            Log.d("xq_drarara_pay", new StringBuilder(String.valueOf(activity.className)).append(",cmbResult url:").append(url).toString());
	            activity.sendResult("2");
	            // Returning false still lets the WebView load this URL after the result has been
	            // sent.
	            flag = false;
	        } else
	        if(!urlhandler.handleUrl(activity.webView, url))
	        {
	            Log.d("xq_drarara_pay", new StringBuilder(String.valueOf(activity.className)).append(",HandleUrlCall ==false").toString());
	            // The base WebViewClient returns false by default, so the WebView loads the URLs
	            // the handler declines.
	            flag = super.shouldOverrideUrlLoading(webview, url);
	        } else
	        {
	            Log.d("xq_drarara_pay", new StringBuilder(String.valueOf(activity.className)).append(",HandleUrlCall ==true").toString());
	            // True means the handler consumed the URL, and the WebView does not load it
	            // itself.
	            flag = true;
	        }
	        return flag;
	}
}
