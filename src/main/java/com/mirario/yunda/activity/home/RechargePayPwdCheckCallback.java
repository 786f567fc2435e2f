/*
 * Checks whether a pay password is set before a top-up on RechargeActivity. The outcome is written
 * to the activity's payPwdState or opens the set-password dialog. Unlike the account callbacks, it
 * shows no dialog and dismisses no progress dialog on failure. An empty body, a parse error or an
 * unhandled status returns silently.
 */
package com.mirario.yunda.activity.home;

import net.ResponseCallback;
import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import http.HttpResponse2;
import util.StringUtils;

/**
 * Handles the /account/ispaypwdsetted reply: retcode "0" lets the top-up go on (payPwdState 0),
 * "903" offers to set the pay password; anything else leaves payPwdState at 1.
 */
class RechargePayPwdCheckCallback implements ResponseCallback
{
    final RechargeActivity rechargeActivity;

    RechargePayPwdCheckCallback(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void callback(Object result)
    {
        HttpResponse2 response = (HttpResponse2) result;
        if (response.getStatusCode() == 200)
        {
            String body = response.getBody();
            if (StringUtils.isEmpty(body))
            {
                return;
            }
            try
            {
                RetCodeMsgBean retCodeMsgBean = new Gson().fromJson(body, RetCodeMsgBean.class);
                // A null bean or an unknown retcode falls through both tests. For example, retcode
                // "1" changes nothing.
                if (retCodeMsgBean != null && "0".equals(retCodeMsgBean.getRetcode()))
                {
                    this.rechargeActivity.payPwdState = 0;
                }
                else if (retCodeMsgBean != null && "903".equals(retCodeMsgBean.getRetcode()))
                {
                    this.rechargeActivity.showSetPayPwdDialog();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (response.getStatusCode() == 401)
        {
            // Only 401 is acted on outside the 200 branch; status 0 and all other codes are
            // ignored here.
            this.rechargeActivity.switchToLogin();
        }
    }
}
