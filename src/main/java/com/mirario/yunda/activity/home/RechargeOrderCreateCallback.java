/*
 * Processes the response to creating a recharge order. On retcode "0" it stores the order's refNo
 * and the data the current payRoute needs on RechargeActivity, then calls dispatchPay. Fields for
 * routes other than the current one are set to null, so dispatchPay never sees values left over
 * from an earlier order. Failures close loadingDialog and show a message, while the success path
 * leaves it open.
 */
package com.mirario.yunda.activity.home;

import net.ResponseCallback;
import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import http.HttpResponse2;
import util.StringUtils;

class RechargeOrderCreateCallback implements ResponseCallback
{
    final RechargeActivity rechargeActivity;

    RechargeOrderCreateCallback(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void callback(Object result)
    {
        // The cast assumes an HttpResponse2; any other result type throws ClassCastException.
        this.handleCreateResult((HttpResponse2)result);
    }

    public void handleCreateResult(HttpResponse2 result)
    {
        int statusCode = result.getStatusCode();
        if(statusCode == 200)
        {
            String body = result.getBody();
            // An empty 200 body means no order data came back, so the flow stops with a message.
            if(StringUtils.isEmpty(body))
            {
                this.rechargeActivity.loadingDialog.dismiss();
                this.rechargeActivity.showSimpleMessageDialog("请求结果不存在，订单生成失败!");
            }
            else
            {
                Gson gson = new Gson();

                RetCodeMsgBean retCodeMsgBean;
                try
                {
					retCodeMsgBean = (RetCodeMsgBean) gson.fromJson(body, RetCodeMsgBean.class);
                }
                catch(Exception e)
                {
                    // Returning here is required, because retCodeMsgBean is only definitely
                    // assigned after a successful parse.
                    this.rechargeActivity.loadingDialog.dismiss();
                    this.rechargeActivity.showSimpleMessageDialog("无法解析数据，订单生成失败!");
                    return;
                }

                if(retCodeMsgBean != null)
                {
                    if(!"0".equals(retCodeMsgBean.getRetcode()))
                    {
                        this.rechargeActivity.loadingDialog.dismiss();
                        // Retcode "903" opens the dialog for setting a pay password instead of
                        // showing retmsg; every other nonzero retcode shows the server message.
                        if("903".equals(retCodeMsgBean.getRetcode()))
                        {
                            this.rechargeActivity.showSetPayPwdDialog();
                        }
                        else
                        {
                            this.rechargeActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                        }
                    }
                    else
                    {
                        // refNo is stored before any route-specific check, so it is set even when
                        // a later check stops the flow.
                        this.rechargeActivity.refNo = retCodeMsgBean.getRefno();
                        // Routes 2 and 6 need the mobile-pay order string; without it payment cannot
                        // start, so the flow stops here.
                        if(this.rechargeActivity.payRoute == 2 || this.rechargeActivity.payRoute == 6)
                        {
                            this.rechargeActivity.orderData = retCodeMsgBean.getZfbmobilepay();
                            if(StringUtils.isEmpty(this.rechargeActivity.orderData))
                            {
                                this.rechargeActivity.loadingDialog.dismiss();
                                this.rechargeActivity.showSimpleMessageDialog("初始化失败");
                                return;
                            }
                        }
                        else
                        {
                            this.rechargeActivity.orderData = null;
                        }

                        // Only route 3 keeps weburl; every other route clears alipayWapUrl.
                        if(this.rechargeActivity.payRoute == 3)
                        {
                            this.rechargeActivity.alipayWapUrl = retCodeMsgBean.getWeburl();
                        }
                        else
                        {
                            this.rechargeActivity.alipayWapUrl = null;
                        }

                        if(this.rechargeActivity.payRoute == 5)
                        {
                            // Route 5 needs partnerid, noncestr and timestamp to be non-empty
                            // before the whole bean is kept as prepayInfo; if any is empty the
                            // flow stops with a message and dispatchPay is not reached.
                            if(StringUtils.isEmpty(retCodeMsgBean.getPartnerid()) || StringUtils.isEmpty(retCodeMsgBean.getPartnerid()) || StringUtils.isEmpty(retCodeMsgBean.getNoncestr()) || StringUtils.isEmpty(retCodeMsgBean.getTimestamp()))
                            {
                                this.rechargeActivity.loadingDialog.dismiss();
                                this.rechargeActivity.showSimpleMessageDialog("订单信息初始化失败");
                                return;
                            }

                            this.rechargeActivity.prepayInfo = retCodeMsgBean;
                        }

                        // dispatchPay runs with loadingDialog still showing;
                        // RechargePayResultHandler dismisses it if it is still showing when a what
                        // 5 result arrives.
                        this.rechargeActivity.dispatchPay();
                    }
                }
                else
                {
                    // A null parse result, as from a body of JSON null, is treated the same as
                    // unparsable data.
                    this.rechargeActivity.loadingDialog.dismiss();
                    this.rechargeActivity.showSimpleMessageDialog("无法解析数据，订单生成失败!");
                }
            }
        }
        else if(statusCode == 401)
        {
            this.rechargeActivity.loadingDialog.dismiss();
            // A 401 goes to login rather than to an error dialog.
            this.rechargeActivity.switchToLogin();
        }
        else
        {
            // Any other status means the order was not created.
            this.rechargeActivity.loadingDialog.dismiss();
            this.rechargeActivity.showSimpleMessageDialog("请求失败，订单未生成");
        }
    }
}
