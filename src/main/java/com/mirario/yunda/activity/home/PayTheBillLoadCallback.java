/*
 * Handles the reply to the bill payment screen's load request and picks the next dialog. A 200
 * reply is parsed into RetCodeMsgBean: retcode "0" opens the pay dialog, "903" the set-password
 * dialog, and any other code shows the server's retmsg. A 401 sends the user to login. Every
 * branch first dismisses loadingDialog, and an empty body, a null or unparsable result, or any
 * other status all end in the same load-failure message.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Pay load callback.
 * 
 */
class PayTheBillLoadCallback implements ResponseCallback {
    
    final PayTheBillActivity activity;
    
    PayTheBillLoadCallback(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void callback(Object object) {
        // The network layer must pass an HttpResponse2; any other object makes this cast throw.
        HttpResponse2 payRes = (HttpResponse2) object;
        handleLoadResponse(payRes);
    }
    
    public void handleLoadResponse(HttpResponse2 payRes) {
        if (payRes.getStatusCode() == 200) {
            String body = payRes.getBody();
            if (StringUtils.isEmpty(body)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            }
            else {
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean payRetCode = gson.fromJson(body, RetCodeMsgBean.class);
                    // A null bean is treated like a failed parse rather than as success.
                    if (payRetCode != null) {
                        activity.loadingDialog.dismiss();
                        if ("0".equals(payRetCode.getRetcode()))
                            activity.showPayDialog();
                        else if ("903".equals(payRetCode.getRetcode()))
                            activity.showSetPwdDialog();
                        else
                            activity.showSimpleMessageDialog(payRetCode.getRetmsg());
                    }
                    else {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("加载失败了");
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了");
                }
            }
        }
        else if (payRes.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        }
        else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
