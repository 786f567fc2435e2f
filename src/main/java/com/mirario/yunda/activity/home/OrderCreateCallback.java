/*
 * Handles the order-creation reply for scan-to-pay and, on success, stores the payment data the
 * chosen payRoute needs before calling startPayByRoute. The body is parsed into a RetCodeMsgBean.
 * Payment starts only when the retcode is "0", the refno is non-empty and the checks for the
 * current route pass. Retcode "903" opens the set-password dialog, and other codes show the
 * server's message. Empty bodies, parse failures and unexpected HTTP codes each close the loading
 * dialog and show an error. HTTP 401 switches to login.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import util.StringUtils;

class OrderCreateCallback implements net.ResponseCallback {
    /**
     * Shared screen state: refNo, payOrderInfo, alipayWapUrl and payInfo are written here for
     * startPayByRoute to read.
     */
    final ScanToPayActivity activity;

    OrderCreateCallback(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void callback(Object response) {
        handleOrderCreateResponse((HttpResponse2) response);
    }

    public void handleOrderCreateResponse(HttpResponse2 response) {
        if (response.getCode() == 200) {
            String content = response.getContent();
            if (StringUtils.isEmpty(content)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("请求结果不存在，交易失败!");
            } else {
                Gson gson = new Gson();
                RetCodeMsgBean bean;
                try {
                    bean = gson.fromJson(content, RetCodeMsgBean.class);
                } catch (Exception e) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，交易失败!");
                    // Returning here keeps the null-bean branch below from also running after a
                    // parse failure.
                    return;
                }
                if (bean != null) {
                    if (!"0".equals(bean.getRetcode())) {
                        if ("903".equals(bean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showSetPasswordDialog();
                        } else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(bean.getRetmsg());
                        }
                    } else {
                        // The reference number is stored before it is checked, so an empty refno
                        // is also left on the activity.
                        activity.refNo = bean.getRefno();
                        if (StringUtils.isEmpty(activity.refNo)) {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog("订单信息初始化失败，交易失败");
                        } else {
                            // Route 2 needs a mobile-pay order string from the zfbmobilepay field;
                            // without one the flow stops before payment starts.
                            if (activity.payRoute == 2) {
                                activity.payOrderInfo = bean.getZfbmobilepay();
                                if (StringUtils.isEmpty(activity.payOrderInfo)) {
                                    activity.loadingDialog.dismiss();
                                    activity.showSimpleMessageDialog("订单信息初始化失败");
                                    return;
                                }
                            } else {
                                // Fields that the current route does not use are reset to null, so
                                // values from an earlier order cannot carry over into this
                                // payment.
                                activity.payOrderInfo = null;
                            }
                            // Route 3 takes the web URL as returned, with no emptiness check.
                            if (activity.payRoute == 3) {
                                activity.alipayWapUrl = bean.getWeburl();
                            } else {
                                activity.alipayWapUrl = null;
                            }
                            // Route 5 keeps the whole bean as payInfo once its signing fields are
                            // present; on other routes payInfo keeps its previous value.
                            if (activity.payRoute == 5) {
                                if (StringUtils.isEmpty(bean.getPartnerid()) || StringUtils.isEmpty(bean.getPartnerid()) || StringUtils.isEmpty(bean.getNoncestr()) || StringUtils.isEmpty(bean.getTimestamp())) {
                                    activity.loadingDialog.dismiss();
                                    activity.showSimpleMessageDialog("订单信息初始化失败");
                                    return;
                                } else {
                                    activity.payInfo = bean;
                                }
                            }
                            // Route 4, and any route other than 2, 3 and 5, arrives here with
                            // payOrderInfo and alipayWapUrl both null.
                            activity.startPayByRoute();
                        }
                    }
                } else {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，交易失败!");
                }
            }
        } else if (response.getCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("请求失败，订单未生成");
        }
    }
}
