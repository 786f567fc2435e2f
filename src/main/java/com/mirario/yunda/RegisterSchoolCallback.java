/*
 * Handles the school lookup reply for RegisterActivity. callback casts the result to
 * HttpResponse2, and onRegisterSchoolResponse parses a single SchoolBean into selectedSchool. On
 * success it points AppConfig.serverUrl at the school's server and shows the school name. Failures
 * dismiss progressDialog and show a message, and replies after queryCancelled is set are ignored.
 */
package com.mirario.yunda;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolBean;
import util.AppConfig;
import util.StringUtils;
import http.HttpResponse2;
import net.ResponseCallback;

import java.net.HttpURLConnection;

class RegisterSchoolCallback implements ResponseCallback
{
   final RegisterActivity activity;
   RegisterSchoolCallback(RegisterActivity activity)
   {
      this.activity = activity;
   }
   public void callback(Object obj)
   {
      HttpResponse2 response = (HttpResponse2) obj;
      onRegisterSchoolResponse(response);
   }
   public void onRegisterSchoolResponse(HttpResponse2 response)
   {
      if (activity.queryCancelled)
         return;
      if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
      {
         String result = response.getBody();
         if (StringUtils.isEmpty(result))
         {
            activity.progressDialog.dismiss();
            activity.showMessage("查询失败了，无法获取学校信息！");
            return;
         }
         Gson gson = new Gson();
         try
         {
            // selectedSchool is overwritten before the null check, so a null result replaces any
            // earlier school, while a thrown parse error leaves the old value in place.
            activity.selectedSchool = gson.fromJson(result, SchoolBean.class);
            activity.progressDialog.dismiss();
         }
         catch (Exception e)
         {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            activity.showMessage("查询失败了，无法获取学校信息！");
            return;
         }
         if (activity.selectedSchool != null)
         {
            // AppConfig.serverUrl is a static field, so the new URL is visible to every class that
            // reads it.
            AppConfig.serverUrl = activity.selectedSchool.getServerurl();
            activity.selectedSchoolName = activity.selectedSchool.getSchoolname();
            activity.schoolNameText.setText(activity.selectedSchoolName);
         }
         else
         {
            activity.progressDialog.dismiss();
            activity.showMessage("查询失败了，无法获取学校信息！");
         }
      }
      else if (response.getStatusCode() == 0)
      {
         // Status 0 is reported as a timeout; other non-200 codes count as a failed lookup.
         activity.progressDialog.dismiss();
         activity.showMessage("查询失败了，请求超时，请稍后再试！");
      }
      else
      {
         activity.progressDialog.dismiss();
         activity.showMessage("查询失败了，无法获取学校信息！");
      }
   }
}
