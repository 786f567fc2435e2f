/*
 * Handles the reply to saving the user's security questions from SecurityQuestionSetOrReActivity.
 * A 200 body with retcode "0" shows a completion alert through showAlertWithResult with result
 * code 1. Other 200 replies show a save failure with the server's retmsg appended. Cancelled
 * requests are ignored, 401 goes to login, and timeouts (status 0) get their own message.
 */
package com.mirario.yunda.activity.account;

import com.mirario.yunda.bean.RetCodeMsgBean;
import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class SecurityQuestionSaveCallback implements ResponseCallback
{
    final SecurityQuestionSetOrReActivity activity;

    SecurityQuestionSaveCallback(SecurityQuestionSetOrReActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void callback(Object response)
    {
        handleSaveResponse((HttpResponse2) response);
    }

    public void handleSaveResponse(HttpResponse2 response)
    {
        //用户取消了请求，不处理ui
        if (activity.requestCancelled)
        {
            return;
        }

        // As in the load callback, a cancelled request returns before this flag is cleared.
        activity.requestInFlight = false;

        if (response.getStatusCode() == 200)
        {
            String repText = response.getBody();

            if (StringUtils.isEmpty(repText))
            {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("保存失败了，等会再试试吧！");
                return;
            }

            try
            {
                RetCodeMsgBean retCodeMsgBean = activity.gson.fromJson(repText, RetCodeMsgBean.class);
                // "0".equals keeps a null retcode from throwing and sends it to the failure
                // branch.
                if (retCodeMsgBean != null && "0".equals(retCodeMsgBean.getRetcode()))
                {
                    activity.showAlertWithResult("密保问题设置完成，请您牢记您的答案！", 1);
                }
                else
                {
                    activity.showSimpleMessageDialog("保存失败了，等会再试试吧！" + retCodeMsgBean.getRetmsg());
                }
            }
            catch (Exception e)
            {
                activity.showSimpleMessageDialog("保存失败了，等会再试试吧！");
                e.printStackTrace();
            }
            finally
            {
                // The loading dialog closes after the alert or message has been shown, on success
                // and failure alike.
                activity.loadingDialog.dismiss();
            }
        }
        else if (response.getStatusCode() == 401)
        {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        }
        else if (response.getStatusCode() == 0)
        {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("保存失败了，请求超时，请稍后再试！");
        }
        else
        {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("保存失败了，等会再试试吧！");
        }
    }
}
