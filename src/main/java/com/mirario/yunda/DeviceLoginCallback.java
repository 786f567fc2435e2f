/*
 * Handles the device login reply for LoginActivity. callback casts the result to HttpResponse2,
 * and onAuthResponse parses it as an AuthBean. A 200 reply with retcode "0" and a non-empty user
 * code is handed to activity.authLogin, and loadingDialog stays open for that step. Every other
 * outcome dismisses the dialog and shows a failure message, and replies arriving after
 * cancellation are ignored.
 */
package com.mirario.yunda;

import com.google.gson.Gson;
import com.mirario.yunda.bean.AuthBean;
import util.StringUtils;
import http.HttpResponse2;
import net.ResponseCallback;

import java.net.HttpURLConnection;

class DeviceLoginCallback implements ResponseCallback
{
   final LoginActivity activity;
   DeviceLoginCallback(LoginActivity activity)
   {
      this.activity = activity;
   }
   public void callback(Object obj)
   {
      HttpResponse2 response = (HttpResponse2) obj;
      onAuthResponse(response);
   }
   public void onAuthResponse(HttpResponse2 response)
   {
      // cancelled is set by the cancel listeners, so a late reply does not pop dialogs over a
      // cancelled screen.
      if (activity.cancelled)
         return;
      if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
      {
         String retStr = response.getBody();
         if (StringUtils.isEmpty(retStr))
         {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("登录失败了，请稍后重试!");
            return;
         }
         Gson gson = new Gson();
         AuthBean authBean = null;
         try
         {
            authBean = gson.fromJson(retStr, AuthBean.class);
            // The retcode check sits inside the try, so any exception here, from parsing or
            // otherwise, ends in the same generic failure dialog.
            if ("0".equals(authBean.getRetcode()))
            {
               if (StringUtils.isEmpty(authBean.getUserCode()))
               {
                  activity.loadingDialog.dismiss();
                  activity.showMessageDialog("登录失败了，请稍后重试!");
                  return;
               }
               // loadingDialog is not dismissed on this path, so it stays up while authLogin
               // continues.
               activity.authLogin(authBean.getUserCode());
            }
            else
            {
               activity.loadingDialog.dismiss();
               activity.showMessageDialog("登录失败了，请稍后重试!");
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("登录失败了，请稍后重试!");
         }
      }
      else if (response.getStatusCode() == 0)
      {
         // Status 0 is reported as a timeout; all other non-200 codes get the generic message.
         activity.loadingDialog.dismiss();
         activity.showMessageDialog("登录失败了，请求超时，请稍后再试！");
      }
      else
      {
         activity.loadingDialog.dismiss();
         activity.showMessageDialog("登录失败了，请稍后重试!");
      }
   }
}
