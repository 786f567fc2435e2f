/*
 * Handles the reply that tells AccountLoginMng whether the account has an email bound for password
 * recovery. When retcode is "0" and retmsg is non-empty, retmsg is taken as the email and the
 * password-finding step continues; otherwise the bind-email dialog is offered. 401 returns the
 * user to login, and empty, unparsable, timed-out (status 0) or other replies show a load failure.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class AccountLoginCallback implements ResponseCallback
{
    final AccountLoginMng mng;

    AccountLoginCallback(AccountLoginMng mng)
    {
        this.mng = mng;
    }

    @Override
    public void callback(Object response)
    {
        handleLoginResponse((HttpResponse2) response);
    }

    public void handleLoginResponse(HttpResponse2 response)
    {
        if (response.getStatusCode() == 200)
        {
            String repText = response.getBody();

            if (StringUtils.isEmpty(repText))
            {
                mng.loadingDialog.dismiss();
                mng.showSimpleMessageDialog("加载失败了！");
                return;
            }

            Gson gson = new Gson();
            try
            {
                RetCodeMsgBean retCheckBean = gson.fromJson(repText, RetCodeMsgBean.class);
                if (retCheckBean == null)
                {
                    mng.loadingDialog.dismiss();
                    mng.showSimpleMessageDialog("加载失败了！");
                    return;
                }

                if ("0".equals(retCheckBean.getRetcode()) && !StringUtils.isEmpty(retCheckBean.getRetmsg()))
                {
                    // retmsg carries the email here; AccountCheckCallback reads this field as its
                    // email extra.
                    mng.bindEmail = retCheckBean.getRetmsg();
                    // The loading dialog is not dismissed on this branch, unlike every other
                    // branch of the method.
                    mng.findLoginPwd();
                }
                else
                {
                    // A zero retcode with an empty retmsg also lands here.
                    mng.showBindEmailDialog();
                    mng.loadingDialog.dismiss();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                mng.loadingDialog.dismiss();
                mng.showSimpleMessageDialog("加载失败了！");
            }
        }
        else if (response.getStatusCode() == 401)
        {
            mng.loadingDialog.dismiss();
            mng.switchToLogin();

        }
        else if (response.getStatusCode() == 0)
        {
            mng.loadingDialog.dismiss();
            mng.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
        }
        else
        {
            mng.loadingDialog.dismiss();
            mng.showSimpleMessageDialog("加载失败了");
        }
    }
}
