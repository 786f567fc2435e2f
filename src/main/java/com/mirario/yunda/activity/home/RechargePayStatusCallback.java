/*
 * Handles the response to the recharge payment-status request, and every branch first dismisses
 * loadingDialog. A 200 body is parsed and its retcode picks the dialog to show, while a 401
 * switches to login. Any other HTTP status is not shown as an error but leads to queryPayStatus
 * with the poll state reset.
 */
package com.mirario.yunda.activity.home;

import net.ResponseCallback;
import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import http.HttpResponse2;
import util.StringUtils;

class RechargePayStatusCallback implements ResponseCallback
{
    final RechargeActivity rechargeActivity;

    RechargePayStatusCallback(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void callback(Object result)
    {
        this.handlePayStatusResult((HttpResponse2)result);
    }

    public void handlePayStatusResult(HttpResponse2 result)
    {
        int statusCode = result.getStatusCode();
        if(statusCode == 200)
        {
            String body = result.getBody();
            // An empty body does not say the payment failed, so the message points the user to
            // checking the bill later rather than to paying again.
            if(StringUtils.isEmpty(body))
            {
                this.rechargeActivity.loadingDialog.dismiss();
                this.rechargeActivity.showSimpleMessageDialog("未查询到付款状态，您可以稍后查询账单！");
            }
            else
            {
                RetCodeMsgBean retCodeMsgBean;
                Gson gson = new Gson();

                try
                {
					retCodeMsgBean = (RetCodeMsgBean) gson.fromJson(body, RetCodeMsgBean.class);
                }
                catch(Exception e)
                {
                    this.rechargeActivity.loadingDialog.dismiss();
                    this.rechargeActivity.showSimpleMessageDialog("无法解析数据，您可以稍后查询账单！");
                    return;
                }

                if(retCodeMsgBean != null)
                {
                    // Retcode "0" is success: amountInput is cleared so the next recharge starts
                    // empty, then showPaySuccess runs.
                    if("0".equals(retCodeMsgBean.getRetcode()))
                    {
                        this.rechargeActivity.loadingDialog.dismiss();
                        this.rechargeActivity.amountInput.setText((CharSequence)null);
                        this.rechargeActivity.showPaySuccess();
                    }
                    else if("901".equals(retCodeMsgBean.getRetcode()))
                    {
                        // Retcodes 901, 903 and 902 each open a different dialog: retmsg in
                        // showMessageDialog, the set-pay-password dialog, and showForgotPwdDialog
                        // with retmsg; any other retcode shows retmsg plainly.
                        this.rechargeActivity.loadingDialog.dismiss();
                        this.rechargeActivity.showMessageDialog(retCodeMsgBean.getRetmsg());
                    }
                    else if("903".equals(retCodeMsgBean.getRetcode()))
                    {
                        this.rechargeActivity.loadingDialog.dismiss();
                        this.rechargeActivity.showSetPayPwdDialog();
                    }
                    else if("902".equals(retCodeMsgBean.getRetcode()))
                    {
                        this.rechargeActivity.loadingDialog.dismiss();
                        this.rechargeActivity.showForgotPwdDialog(retCodeMsgBean.getRetmsg());
                    }
                    else
                    {
                        this.rechargeActivity.loadingDialog.dismiss();
                        this.rechargeActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                    }
                }
                else
                {
                    this.rechargeActivity.loadingDialog.dismiss();
                    this.rechargeActivity.showSimpleMessageDialog("无法解析数据，订单生成失败!");
                }
            }
        }
        else if(statusCode == 401)
        {
            this.rechargeActivity.loadingDialog.dismiss();
            this.rechargeActivity.switchToLogin();
        }
        else
        {
            this.rechargeActivity.loadingDialog.dismiss();
            // pollCount goes back to 0 and pollCancelled to false before queryPayStatus, so
            // RechargeOrderQueryCallback neither drops the results as cancelled nor treats the
            // first response as a final attempt carried over from an earlier poll.
            this.rechargeActivity.pollCount = 0;
            this.rechargeActivity.pollCancelled = false;
            this.rechargeActivity.queryPayStatus();
        }
    }
}
