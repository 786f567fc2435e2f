/*
 * Handles the HTTP response to a pickup-card request for PickupCardActivity: callback casts the
 * raw result, and handleResult maps the status code and the server retcode to a dialog or a switch
 * to login. Every branch first dismisses the activity's loadingDialog, so the spinner never stays
 * up once a response has been handled.
 */
package com.mirario.yunda.activity.home;

import net.ResponseCallback;
import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import http.HttpResponse2;
import util.StringUtils;

class PickupCardCallback implements ResponseCallback
{
    final PickupCardActivity pickupCardActivity;

    PickupCardCallback(PickupCardActivity pickupCardActivity)
    {
        this.pickupCardActivity = pickupCardActivity;
    }

    public void callback(Object result)
    {
        // The cast assumes the network layer passes an HttpResponse2; any other result type throws
        // ClassCastException here.
        this.handleResult((HttpResponse2)result);
    }

    public void handleResult(HttpResponse2 result)
    {
        int statusCode = result.getStatusCode();
        if(statusCode == 200)
        {
            String body = result.getBody();
            // A 200 with an empty body counts as a load failure, not as a success with no message.
            if(StringUtils.isEmpty(body))
            {
                this.pickupCardActivity.loadingDialog.dismiss();
                this.pickupCardActivity.showSimpleMessageDialog("加载失败了！");
            }
            else
            {
                RetCodeMsgBean retCodeMsgBean = null;
                Gson gson = new Gson();
                try
                {
					retCodeMsgBean = (RetCodeMsgBean) gson.fromJson(body, RetCodeMsgBean.class);
                    if (retCodeMsgBean != null)
                    {
                        // Retcode "0" shows retmsg through showMessageDialog, while any other
                        // retcode shows it through showSimpleMessageDialog.
                        if ("0".equals(retCodeMsgBean.getRetcode()))
                        {
                            this.pickupCardActivity.loadingDialog.dismiss();
                            this.pickupCardActivity.showMessageDialog(retCodeMsgBean.getRetmsg());
                        }
                        else
                        {
                            this.pickupCardActivity.loadingDialog.dismiss();
                            this.pickupCardActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                        }
                    }
                    else
                    {
                        // Gson returns null for a body of JSON null, and that case gets the
                        // generic load-failure message.
                        this.pickupCardActivity.loadingDialog.dismiss();
                        this.pickupCardActivity.showSimpleMessageDialog("加载失败了！");
                    }
                }
                catch(Exception e)
                {
                    // Malformed JSON ends up here; the stack trace is printed and the user sees
                    // the same generic failure as a null parse.
                    e.printStackTrace();
                    this.pickupCardActivity.loadingDialog.dismiss();
                    this.pickupCardActivity.showSimpleMessageDialog("加载失败了！");
                }
            }
        }
        else if(statusCode == 401)
        {
            // A 401 sends the user to login instead of showing an error.
            this.pickupCardActivity.loadingDialog.dismiss();
            this.pickupCardActivity.switchToLogin();
        }
        else if(statusCode == 0)
        {
            // Status 0 is reported to the user as a request timeout, apart from other codes, which
            // get the plain failure text.
            this.pickupCardActivity.loadingDialog.dismiss();
            this.pickupCardActivity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
        }
        else
        {
            this.pickupCardActivity.loadingDialog.dismiss();
            this.pickupCardActivity.showSimpleMessageDialog("加载失败了");
        }
    }
}
