/*
 * Exposes pay and queryServiceUrl to page JavaScript. Each call stores the page's callback name
 * and later answers it through callJs. pay forwards order_param to the payment library under
 * PayRequestCodes.payRequestCode, and onActivityResult matches that code to send an errCode,
 * errStr and result object to the stored pay callback. Only one callback of each kind is kept, so
 * a newer call replaces the earlier one.
 */
package app.pay.js;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import result.PayResult;
import result.PayResultCode;

import net.drarara.pay.DrararaPay;

/**
 * 电子钱包支付Bridge
 * <p>
 * 电子钱包支付和获取服务url会调用此类中pay(),queryServiceUrl对应的方法
 */
public class EcardPayBridge extends WebJsBridge {

    private static String jsName = "EcardPayJsMethod";

    private String payCallback;
    private String urlCallback;

    public EcardPayBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public String getName() {
        return "wanxiao_ecard_pay";
    }

    @JavascriptInterface
    public void pay(String json, String callback) {
        this.payCallback = callback;
        // Only the order_param object is forwarded, serialized back to a string, and the rest of
        // the request JSON is ignored.
        String paramJson = JSONObject.parseObject(json).getJSONObject("order_param").toJSONString();

        //调用电子钱包的支付功能
        if (TextUtils.isEmpty(paramJson)) {
        }

        DrararaPay.startPay(getActivity(), paramJson, PayRequestCodes.payRequestCode);
    }

    @JavascriptInterface
    public void queryServiceUrl(String callback) {
        this.urlCallback = callback;
        // Unlike pay, this answers at once with the library version and service URL.
        this.sendVersionInfo(DrararaPay.getVersion(), DrararaPay.getServiceUrl(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and results other than RESULT_OK send nothing to the page.
        if (requestCode == PayRequestCodes.payRequestCode && resultCode == Activity.RESULT_OK) {

            String content = data.getStringExtra(DrararaPay.resultKey);
            PayResult payResult = JSON.parseObject(content, PayResult.class);

            // Success is reported to the page as errCode 0 with the payment data parsed into an
            // object. Any other code is passed through with its msg and a null result.
            if (payResult != null && payResult.code == PayResultCode.SUCCESS.getCode()) {

                //返回电子钱包支付成功
                JSONObject o = JSONObject.parseObject(payResult.data);
                sendResult(0, payResult.msg, o);//errCode="0"
            } else if (payResult != null) {
                sendResult(payResult.code, payResult.msg, null);
            }
        }
    }

    private void sendResult(int errCode, String errStr, JSONObject mResult) {

        JSONObject o = new JSONObject();
        o.put("errCode", Integer.valueOf(errCode));
        o.put("errStr", errStr);
        o.put("result", mResult);
        // The answer goes to the most recently stored pay callback.
        callJs(payCallback, o.toJSONString());

    }

    private void sendVersionInfo(String version, String url) {
        JSONObject o = new JSONObject();
        o.put("version", version);
        o.put("service_url", url);
        callJs(urlCallback, o.toJSONString());
    }
}
