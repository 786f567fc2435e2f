/*
 * Handles the reply to the payment request sent with the entered password. Retcode "0" marks
 * paidSuccess and shows the result, opening it directly for payRoute 4; "901", "903" and "902"
 * lead to the forget-password, set-password and retry dialogs, and other codes show the server
 * message. A 401 goes to login, while any other HTTP status does not end in failure but hands over
 * to order-status polling.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Pay status callback.
 * 
 */
class PayTheBillPayStatusCallback implements ResponseCallback {
    
    final PayTheBillActivity activity;
    
    PayTheBillPayStatusCallback(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void callback(Object object) {
        HttpResponse2 payStatusRes = (HttpResponse2) object;
        handlePayStatusResponse(payStatusRes);
    }
    
    public void handlePayStatusResponse(HttpResponse2 payStatusRes) {
        if (payStatusRes.getStatusCode() == 200) {
            String body = payStatusRes.getBody();
            if (StringUtils.isEmpty(body)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("未查询到付款状态，您可以稍后查询账单！");
            }
            else {
                Gson gson = new Gson();
                RetCodeMsgBean payStatusRetCode = null;
                try {
                    // Unparsable JSON and a null bean both give the same message, telling the user
                    // to check the bill later.
                    payStatusRetCode = gson.fromJson(body, RetCodeMsgBean.class);
                }
                catch (Exception ex) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，您可以稍后查询账单！");
                    return;
                }
                if (payStatusRetCode != null) {
                    if (!"0".equals(payStatusRetCode.getRetcode())) {
                        // 901: incorrect password
                        if ("901".equals(payStatusRetCode.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            // The server's retmsg is passed on so the dialog shows its own wording
                            // for the wrong password.
                            activity.showForgetPwdDialog(payStatusRetCode.getRetmsg());
                        }
                        // 903: password not set
                        else if ("903".equals(payStatusRetCode.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showSetPwdDialog();
                        }
                        else if ("902".equals(payStatusRetCode.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showRetryDialog(payStatusRetCode.getRetmsg());
                        }
                        else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(payStatusRetCode.getRetmsg());
                        }
                    }
                    else {
                        // paidSuccess is set before openPayResult or showPayResult runs, so it is
                        // already true when those calls execute.
                        activity.paidSuccess = true;
                        activity.loadingDialog.dismiss();
                        // Route 4 goes straight to openPayResult; every other route uses
                        // showPayResult.
                        if (activity.payRoute == 4)
                            activity.openPayResult();
                        else
                            activity.showPayResult();
                        activity.paidSuccess = true;
                    }
                }
                else {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，您可以稍后查询账单！");
                }
            }
        }
        else if (payStatusRes.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        }
        else {
            activity.loadingDialog.dismiss();
            // Both resets are needed because the status callback stops at once when queryStopped
            // is true and gives up after its first failed reply once queryCount is 3 or more;
            // values left from an earlier poll would cut this one short.
            activity.queryCount = 0;
            activity.queryStopped = false;
            // on other status codes, start querying the pay result
            activity.queryOrderStatus();
        }
    }
}
