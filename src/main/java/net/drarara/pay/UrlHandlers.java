/*
 * Holds UrlHandler, which lets a WebViewActivity's WebView keep loading http and https pages and
 * passes every other scheme to the system as an ACTION_VIEW intent.
 */
package net.drarara.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

/**
 * 支付网页中非 http(s) 的地址（tel:、银行或支付客户端的 scheme 等）交给系统打开
 */
public final class UrlHandlers {

	public static final class UrlHandler {
		final WebViewActivity activity;

		public UrlHandler(WebViewActivity activity) {
			this.activity = activity;
		}

		/**
		 * 返回 true 表示地址已在此处理，WebView 不再加载
		 */
		public boolean handleUrl(WebView webView, String url) {
			// Null is treated like a web address: returning false leaves loading to the WebView.
			if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
				return false;
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.d("xq_drarara_pay", activity.className + ",无法打开地址:" + url);
			}
			// Returns true even when no app can open the address, so the WebView never tries to
			// load it; the failure is only logged together with the activity's className.
			return true;
		}
	}
}
