/*
 * Checks a payment's status on a background thread. The domain and signing key are read from
 * string resources, and a request carrying the business number and a fresh nonce is signed and
 * sent over HTTP. The response's signature is recomputed and compared before its body is used.
 * Every path, including any exception from the resources, HTTP call or JSON parsing, ends in a
 * PayResultHelper call carrying a PayResultCode.
 */
package app.pay;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import util.HttpClient2;
import util.NonceUtil;
import util.ResourceUtil;
import util.SignUtil;

import result.PayResultCode;

import net.drarara.pay.PayResultHelper;

import java.util.HashMap;
import java.util.Map;

/**
 *<b>类名称</b>：PayResultThread<br>
 */
final class PayResultThread extends Thread {
    final PayResultChecker checker;
    PayResultThread(PayResultChecker checker){
        this.checker=checker;
    }
    @Override
    public final void run() {
        try {
            String domain = checker.context.getResources().getString(ResourceUtil.getStringId(checker.context, "xq_drarara_pay_domain"));
            Log.d("xq_campus_pay", "PayResult,domain--->" + domain);
            String key = checker.context.getResources().getString(ResourceUtil.getStringId(checker.context, "xq_drarara_pay_key"));
            Log.d("xq_campus_pay", "PayResult,web key--->***");
            String norce_str = NonceUtil.createNonce();
            // The signed map must hold exactly the fields and values placed in the query string
            // below, or the server's check of sign cannot match.
            Map<String, String> params = new HashMap<String, String>();
            params.put("ver", "3.0");
            params.put("business_no", checker.businessNo);
            params.put("norce_str", norce_str);
            String sign = SignUtil.signParams(params, key);
            String url = domain + "/query_order_by_businessno?ver=3.0&business_no=" + checker.businessNo + "&norce_str=" + norce_str + "&sign=" + sign;
            Log.d("xq_campus_pay", "PayResult,核对支付状态接口url--->" + url);
            Map<String, String> resultMap = HttpClient2.get(url);
            if (resultMap != null) {
                String signResult = (String) resultMap.get("sign");
                String result = (String) resultMap.get("result");
                // The flag stays false when sign or result is missing, and that case is reported
                // as CHECKBUSINESS_FORBIDDEN rather than as a parse error.
                boolean checkSign = false;
                if (signResult != null && result != null) {
                    // The expected signature is recomputed from the raw result text and the same
                    // key, and only an exact string match passes.
                    String temp = SignUtil.signResult(result, key);
                    if (signResult.equals(temp)) {
                        checkSign = true;
                    }
                }
                Log.d("xq_campus_pay", "PayResult,核对支付状态接口result--->" + result);
                // The result is parsed before the signature decision but is used only on the
                // verified branch.
                JSONObject checkstatusresultjsonobj = JSONObject.parseObject(result);
                if (checkSign) {
                    if (checkstatusresultjsonobj == null) {
                        // Reached when the signed result text parses to no JSON object.
                        PayResultHelper.returnResult(checker.context, PayResultCode.CHECKBUSINESS_ERROR, null);
                    } else {
                        if (checkstatusresultjsonobj.getString("code").equals("success")) {
                            // ver, app_id and acccode are added to the server's object before it
                            // is passed on as JSON.
                            checkstatusresultjsonobj.put("ver", "3.0");
                            checkstatusresultjsonobj.put("app_id", checker.appId);
                            checkstatusresultjsonobj.put("acccode", checker.accCode);
                            // For H5 payments only an order_status of "1" or "2" counts as
                            // success, and any other value, including a missing one, gives
                            // H5PAY_ERROR. Otherwise a code of success alone is enough.
                            if (checker.h5) {
                                String order_status = checkstatusresultjsonobj.getString("order_status");
                                if ("1".equals(order_status) || "2".equals(order_status)) {
                                    PayResultHelper.returnResult(checker.context, PayResultCode.SUCCESS, checkstatusresultjsonobj.toJSONString());
                                } else {
                                    PayResultHelper.returnResult(checker.context, PayResultCode.H5PAY_ERROR, checkstatusresultjsonobj.toJSONString());
                                }
                            } else {
                                PayResultHelper.returnResult(checker.context, PayResultCode.SUCCESS, checkstatusresultjsonobj.toJSONString());
                            }
                        } else {
                            // The server's msg text is passed through with the error code.
                            PayResultHelper.returnResultWithMsg(checker.context, PayResultCode.CHECKBUSINESS_ERROR_SERVER, checkstatusresultjsonobj.getString("msg"));
                        }
                    }
                } else {
                    PayResultHelper.returnResult(checker.context, PayResultCode.CHECKBUSINESS_FORBIDDEN, null);
                }
            } else {
                // A null response map from the HTTP call is treated as a query error, not a
                // signature failure.
                PayResultHelper.returnResult(checker.context, PayResultCode.CHECKBUSINESS_ERROR, null);
            }
        } catch (Exception e) {
            Log.d("xq_campus_pay", "PayResult,核对支付状态接口发生异常--->" + e.getMessage());
            e.printStackTrace();
            PayResultHelper.returnResult(checker.context, PayResultCode.CHECKBUSINESS_EXCEPTION, null);
        }
    };

}
