/*
 * Back-button handler for the WebView screen. It logs the click with the activity's className and
 * sends result code "1" through activity.sendResult.
 */
package net.drarara.pay;

import android.util.Log;
import android.view.View;

final class WebViewBackClickListener
    implements View.OnClickListener
{
    final WebViewActivity activity;

    WebViewBackClickListener(WebViewActivity webviewactivity)
    {
        activity = webviewactivity;
    }

	public final void onClick(View v)
	    {
			            Log.d("xq_drarara_pay", new StringBuilder(String.valueOf(activity.className)).append(",点击支付SDK WebView页面返回按钮").toString());
			            activity.sendResult("1");
	    }
}
