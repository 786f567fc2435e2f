/*
 * Handles the reply to the order-creation request and, when it succeeds, stores the order data on
 * PayTheBillActivity and calls startPay. Retcode "0" needs a non-empty refno; each payRoute then
 * has its own fields: 2 and 6 need zfbmobilepay, 3 takes weburl, and 5 needs partnerid, noncestr
 * and timestamp and keeps the whole bean. Any failure dismisses loadingDialog and shows a message,
 * and "903" opens the set-password dialog; on success the loading dialog stays up for startPay.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * The callback for order creation.
 * 
 */
class PayTheBillOrderCallback implements ResponseCallback {
    
    final PayTheBillActivity activity;
    
    PayTheBillOrderCallback(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void callback(Object object) {
        // Callers must pass an HttpResponse2, or this cast throws.
        HttpResponse2 createOrderRes = (HttpResponse2) object;
        handlePayOrderResponse(createOrderRes);
    }
    
    public void handlePayOrderResponse(HttpResponse2 createOrderRes) {
        if (createOrderRes.getStatusCode() == 200) {
            String body = createOrderRes.getBody();
            if (StringUtils.isEmpty(body)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("请求结果不存在，交易失败!");
            }
            else {
                Gson gson = new Gson();
                RetCodeMsgBean orderRetCode = null;
                try {
                    // A parse exception returns at once, so the null check below only sees a
                    // normal Gson result.
                    orderRetCode = gson.fromJson(body, RetCodeMsgBean.class);
                }
                catch (Exception ex) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，交易失败!");
                    return;
                }
                if (orderRetCode != null) {
                    // Any retcode but "0" ends here: "903" means the password must be set first,
                    // and other codes show the server's retmsg as is.
                    if (!"0".equals(orderRetCode.getRetcode())) {
                        if ("903".equals(orderRetCode.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showSetPwdDialog();
                        }
                        else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(orderRetCode.getRetmsg());
                        }
                    }
                    else {
                        // refNo is stored before it is checked, so an empty refno still overwrites
                        // the activity's value before the failure message is shown.
                        activity.refNo = orderRetCode.getRefno();
                        if (StringUtils.isEmpty(activity.refNo)) {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog("订单信息初始化失败，交易失败");
                        }
                        else {
                            // payRoute 2 and 6 need zfbmobilepay. Other routes clear it, so a stale value
                            // from an earlier order cannot be reused.
                            if (activity.payRoute == 2 || activity.payRoute == 6) {
                                activity.payParam = orderRetCode.getZfbmobilepay();
                                
                                if (StringUtils.isEmpty(activity.payParam)) {
                                    activity.loadingDialog.dismiss();
                                    activity.showSimpleMessageDialog("订单信息初始化失败");
                                    return;
                                }
                            }
                            else
                                activity.payParam = null;
                            
                            // Only route 3 gets a WAP URL; weburl is stored as received, and every
                            // other route nulls alipayWapUrl.
                            if (activity.payRoute == 3)
                                activity.alipayWapUrl = orderRetCode.getWeburl();
                            else
                                activity.alipayWapUrl = null;
                            
                            // For route 5, a reply with an empty noncestr, for example, stops here
                            // with the init-failure message and startPay is not called.
                            if (activity.payRoute == 5) {
                                if (StringUtils.isEmpty(orderRetCode.getPartnerid())
                                        || StringUtils.isEmpty(orderRetCode.getPartnerid()) 
                                        || StringUtils.isEmpty(orderRetCode.getNoncestr())
                                        || StringUtils.isEmpty(orderRetCode.getTimestamp())) {
                                    activity.loadingDialog.dismiss();
                                    activity.showSimpleMessageDialog("订单信息初始化失败");
                                    return;
                                }
                                    
                                // Route 5 alone stores the bean in retCodeMsg; other routes leave
                                // that field as it was.
                                activity.retCodeMsg = orderRetCode;
                            }

                            // Reached only after refno and the route's own checks pass;
                            // loadingDialog is not dismissed on this path.
                            activity.startPay();
                        }
                    }
                }
                else {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，交易失败!");
                }
            }
        }
        else if (createOrderRes.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            // A 401 reply sends the user to login instead of showing an error.
            activity.switchToLogin();
        }
        else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("请求失败，订单未生成");
        }
    }
}
