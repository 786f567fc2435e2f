/*
 * WebChromeClient bound to an AliPayWapActivity; its JavaScript alert hook hands every alert
 * straight to the platform default, so alerts behave as in a plain WebView.
 */
package com.mirario.yunda.activity.home;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AliPayWebChromeClient extends WebChromeClient {

  final AliPayWapActivity activity;

  AliPayWebChromeClient(AliPayWapActivity activity){
    super();
    this.activity = activity;
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message,
      JsResult result) {
    return super.onJsAlert(view, url, message, result);
  }
}
