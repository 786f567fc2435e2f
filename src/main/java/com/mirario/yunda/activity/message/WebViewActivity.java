/*
 * Shows a web page whose address comes from the launching intent's "url" extra, with JavaScript
 * enabled and page-load and chrome callbacks that are given this activity.
 */
package com.mirario.yunda.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import util.StringUtils;

public class WebViewActivity extends BaseActivity {
   private View backButton;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));


        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new TitleChromeClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new PageLoadWebViewClient(this));

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // When StringUtils.isEmpty reports the url empty, a message dialog is shown and the
        // WebView loads nothing.
        if(StringUtils.isEmpty(url)){
            showSimpleMessageDialog("加载失败了");
        }else {
            webView.loadUrl(url);
        }
    }
}
