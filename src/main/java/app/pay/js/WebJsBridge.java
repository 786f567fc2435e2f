/*
 * Base for JavaScript bridge plugins. It keeps the host Activity and WebView, gives empty
 * lifecycle callbacks for subclasses to override, and provides callJs for calling into the page.
 */
package app.pay.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public abstract class WebJsBridge implements WebPlugin {

    /**
     * Package-private so that JsInvokeTask can reach the WebView directly.
     */
    WebView webView;

    /**
     * 表示WebJsBridge所依存的Activity
     */
    private Activity activity;

    /**
     * Bound to the main looper at construction, so posted JavaScript calls run on the UI thread
     * whatever thread calls callJs.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 调用JS的方法
     *
     * @param method 方法名
     * @param param  执行方法所需要的参数
     */
    protected void callJs(String method, String param) {

        // Checked before posting, so a missing WebView fails in the caller instead of inside the
        // queued task.
        if (webView == null) {
            throw new IllegalStateException("没有设置webview对象，无法执行js方法");
        }

        handler.post(new JsInvokeTask(this,method,param));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }
}
