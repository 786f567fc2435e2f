/*
 * Chrome client for the web view of AliPayWapActivity; it keeps that activity and passes each page
 * progress change on to the default WebChromeClient handling.
 */
package com.mirario.yunda.activity.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web chrome client used in the AliPayWapActivity.
 * 
 */
class AliPayWapChromeClient extends WebChromeClient {
    
    final AliPayWapActivity activity;
    
    AliPayWapChromeClient(AliPayWapActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
