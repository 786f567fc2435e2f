/*
 * Handles the reply to looking up one school by code for LoginActivity. onSchoolInfoResponse
 * parses a SchoolBean into selectedSchool and copies its server URL to schoolUrl and
 * AppConfig.serverUrl. When the callback was built with autoOpen and the URL is non-empty, it then
 * calls attemptLogin. Errors dismiss loadingDialog and show a message dialog.
 */
package com.mirario.yunda;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolBean;
import util.AppConfig;
import util.StringUtils;
import http.HttpResponse2;
import net.ResponseCallback;

import java.net.HttpURLConnection;

class SchoolCodeCallback implements ResponseCallback
{
   final LoginActivity activity;
   final boolean autoOpen;
   SchoolCodeCallback(LoginActivity activity, boolean autoOpen)
   {
      this.activity = activity;
      this.autoOpen = autoOpen;
   }
   public void callback(Object obj)
   {
      HttpResponse2 response = (HttpResponse2) obj;
      onSchoolInfoResponse(response);
   }
   public void onSchoolInfoResponse(HttpResponse2 response)
   {
      if (activity.cancelled)
         return;
      // loading is cleared for every non-cancelled reply before the status is checked, so failures
      // also leave it false.
      activity.loading = false;
      if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
      {
         String result = response.getBody();
         // convert result to SchoolBean
         if (StringUtils.isEmpty(result))
         {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("查询失败了，无法获取学校信息！");
            return;
         }
         Gson gson = new Gson();
         try
         {
            // A parse exception leaves selectedSchool unchanged; a null result goes to the else
            // branch below.
            activity.selectedSchool = gson.fromJson(result, SchoolBean.class);
            activity.loadingDialog.dismiss();
         }
         catch (Exception e)
         {
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("查询失败了，无法获取学校信息！");
            return;
         }
         if (activity.selectedSchool != null)
         {
            activity.schoolUrl = activity.selectedSchool.getServerurl();
            AppConfig.serverUrl = activity.schoolUrl;
            // Without autoOpen, or with an empty URL, the URL is stored and nothing else happens.
            if (!StringUtils.isEmpty(AppConfig.serverUrl) && autoOpen)
               activity.attemptLogin();
         }
         else
         {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("查询失败了，无法获取学校信息！");
         }
      }
      else if (response.getStatusCode() == 0)
      {
         // Status 0 is shown as a timeout, and every other non-200 code as a failed lookup.
         activity.loadingDialog.dismiss();
         activity.showMessageDialog("查询失败了，请求超时，请稍后再试！");
      }
      else
      {
         activity.loadingDialog.dismiss();
         activity.showMessageDialog("查询失败了，无法获取学校信息！");
      }
   }
}
