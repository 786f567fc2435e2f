package app.pay;

import android.content.Context;

/**
 * 支付功能启动接口
 */
public interface PayLauncher {
    /**
     * 启动支付功能
     * @param context			当前启动支付的context
     * @param serviceUrl	    service_url
     * @param payCode		            支付码
     * @param payParamJson		json字符串格式的支付参数
     */
    public void startPay(Context context,String serviceUrl,String payCode,String payParamJson);
}
