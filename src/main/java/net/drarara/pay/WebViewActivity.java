/*
 * Shows a payment web page in a WebView loaded from the URL in the launching intent, and returns
 * the page's outcome as a broadcast. sendResult sends the result string under the CmbPay action
 * and then closes the activity. The page client, chrome client and back button listener each
 * receive this activity. A subclass can supply webViewClient or webChromeClient before onCreate
 * reaches the client setup; otherwise onCreate installs default ones.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import broadcast.CmbPay;
import util.ResourceUtil;

public class WebViewActivity extends Activity {
    final String className = this.getClass().getSimpleName();
    protected WebView webView;
    protected WebViewClient webViewClient;
    protected WebChromeClient webChromeClient;
    ProgressBar progressBar;
    private ImageView backButton;
    TextView titleView;
    /**
     * Joined to the app's private files directory in onCreate and used for both the database and
     * app cache paths.
     */
    private String cacheSubPath = File.separator + "newcapecpay" + File.separator + "webcache";
    /**
     * finish runs after the broadcast is sent, so the result is dispatched before the activity
     * closes.
     */
    public final void sendResult(String result) {

        Log.d("xq_drarara_pay",new StringBuilder(className).append(",一网支付结果回调").toString());

        Intent intent = new Intent();
        intent.putExtra(CmbPay.resultCodeExtra, result);
        intent.setAction(CmbPay.resultAction);
        sendBroadcast(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",进入支付webViewActivity--->onCreate").toString());
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "xq_web_view"));
        webView = (android.webkit.WebView) findViewById(ResourceUtil.getId(getApplicationContext(),""));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(getApplicationContext(),""));
        backButton = (ImageView)findViewById(ResourceUtil.getId(getApplicationContext(),""));
        titleView = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(),""));

        backButton.setOnClickListener(new WebViewBackClickListener(this));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        WebSettings websettings = webView.getSettings();
        //设置缓存模式
        websettings.setAppCacheEnabled(false);
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        websettings.setDomStorageEnabled(true);
        websettings.setDatabaseEnabled(true);
        String cachePath = getFilesDir().getAbsolutePath() + cacheSubPath;
        websettings.setDatabasePath(cachePath);
        websettings.setAppCachePath(cachePath);
        websettings.setAllowFileAccess(false);
        //设置js代码是否执行
        websettings.setJavaScriptEnabled(true);//js
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        websettings.setBuiltInZoomControls(false);
        websettings.setSupportZoom(false);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setSaveFormData(true);
        websettings.setLoadsImagesAutomatically(true);
        websettings.setSavePassword(true);
        websettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // This later call overrides the earlier setSupportZoom(false), so zoom support ends up
        // enabled while built-in zoom controls stay off.
        websettings.setSupportZoom(true);

        // 可以让Cookie在跳转中进行传递
        CookieManager.getInstance().setAcceptCookie(true);
        // 设置Web视图
        if(webViewClient == null){
            // The default page client is created each time but not stored in webViewClient,
            // whereas the default chrome client below is stored.
            webView.setWebViewClient(new WebViewPageClient(this));
        }else{
            webView.setWebViewClient(webViewClient);
        }

        if(webChromeClient == null){
            webChromeClient = new WebViewChromeClient(this);
        }
        webView.setWebChromeClient(webChromeClient);

        String url = getIntent().getStringExtra(CmbPay.webViewUrlKey);
        webView.loadUrl(url);
    }
    /**
     * Back steps through the page history and consumes the event while there is history; otherwise
     * the key goes to super, which finishes the activity on Back.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent){
        boolean flag = true;
        if(i==KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
        }
        else{
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }
}
