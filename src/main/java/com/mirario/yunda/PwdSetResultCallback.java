/*
 * Handles the server reply to setting a password in PwdSetActivity. callback casts the result to
 * HttpResponse2, and onPwdSetResponse parses a RetCodeMsgBean. Retcode "0" hides the progress
 * view, opens GestureSetupActivity with fromLogin set to true and finishes. A non-zero retcode
 * shows the server's retmsg in a dialog, while empty bodies, unparseable JSON and HTTP errors show
 * a short toast. No cancellation flag is checked, so every reply is acted on.
 */
package com.mirario.yunda;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mirario.yunda.activity.account.GestureSetupActivity;
import com.mirario.yunda.bean.RetCodeMsgBean;
import util.StringUtils;
import http.HttpResponse2;
import net.ResponseCallback;

import java.net.HttpURLConnection;

class PwdSetResultCallback implements ResponseCallback
{
   final PwdSetActivity activity;
   PwdSetResultCallback(PwdSetActivity activity)
   {
      this.activity = activity;
   }
   public void callback(Object obj)
   {
      HttpResponse2 response = (HttpResponse2) obj;
      onPwdSetResponse(response);
   }
   public void onPwdSetResponse(HttpResponse2 response)
   {
      if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
      {
         String retStr = response.getBody();
         // An empty body is treated as a server error and shown as a toast rather than a dialog.
         if (StringUtils.isEmpty(retStr))
         {
            activity.showProgress(false);
            Toast.makeText(activity, activity.getText(R.string.pwdSetServerError), Toast.LENGTH_SHORT).show();
            return;
         }
         Gson gson = new Gson();
         RetCodeMsgBean retBean;
         try
         {
            // Gson's parse errors are JsonParseException subclasses; catching them turns bad JSON
            // into a null bean, which is handled like the empty-body case below.
            retBean = gson.fromJson(retStr, RetCodeMsgBean.class);
         }
         catch (JsonParseException e)
         {
            retBean = null;
         }
         if (retBean != null)
         {
            if ("0".equals(retBean.getRetcode()))
            {
               // Success
               activity.showProgress(false);
               Intent gestureIntent = new Intent(activity, GestureSetupActivity.class);
               gestureIntent.putExtra("fromLogin", true);
               activity.startActivity(gestureIntent);
               // finish() after startActivity keeps the password screen off the back stack, so
               // Back from gesture setup does not return here.
               activity.finish();
            }
            else
            {
               activity.showProgress(false);
               // Server-side rejections show retmsg in a dialog, so the user sees the server's own
               // reason.
               activity.showMessageDialog(retBean.getRetmsg());
            }
         }
         else
         {
            activity.showProgress(false);
            Toast.makeText(activity, activity.getText(R.string.pwdSetServerError), Toast.LENGTH_SHORT).show();
         }
      }
      else if (response.getStatusCode() == 0)
      {
         activity.showProgress(false);
         // Status 0 is reported as a timeout; other statuses use pwdSetServerError.
         Toast.makeText(activity, "密码设置失败了，请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
      }
      else
      {
         activity.showProgress(false);
         Toast.makeText(activity, activity.getText(R.string.pwdSetServerError), Toast.LENGTH_SHORT).show();
      }
   }
}
