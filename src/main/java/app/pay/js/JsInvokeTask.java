/*
 * Calls a named page function by loading a javascript: URL, with the single parameter embedded as
 * a single-quoted string literal.
 */
package app.pay.js;

/**
 *<b>类名称</b>：JsInvokeTask<br>
 * 用来调用js
 */
class JsInvokeTask implements Runnable {
    final WebJsBridge bridge;
    final String method;
    final String param;

    JsInvokeTask(WebJsBridge bridge, String method, String param) {
        this.bridge = bridge;
        this.method = method;
        this.param = param;
    }

    @Override
    public void run() {
            // 参数放在单引号字符串中，需转义反斜杠和单引号
            String safeParam = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'");
            // With method cb and param {"a":1}, this loads javascript:cb('{"a":1}'), and a null
            // param arrives as the text null.
            bridge.webView.loadUrl(String.format("javascript:%s('%s')",method,safeParam));
    }
}
