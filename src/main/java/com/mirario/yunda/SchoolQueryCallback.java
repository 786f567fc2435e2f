/*
 * Handles the school list reply for LoginActivity. onSchoolListResponse parses a JSON array into
 * schoolList through SchoolListTypeToken2 and builds schoolNames in the same order. It selects the
 * entry whose code matches activity.schoolCode, shows its name and, with autoOpen, then opens the
 * school choice. Errors dismiss loadingDialog and show a message dialog, and replies after
 * cancellation are ignored.
 */
package com.mirario.yunda;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolBean;
import util.StringUtils;
import http.HttpResponse2;
import net.ResponseCallback;

import java.net.HttpURLConnection;

class SchoolQueryCallback implements ResponseCallback
{
   final LoginActivity activity;
   final boolean autoOpen;
   SchoolQueryCallback(LoginActivity activity, boolean autoOpen)
   {
      this.activity = activity;
      this.autoOpen = autoOpen;
   }
   public void callback(Object obj)
   {
      HttpResponse2 response = (HttpResponse2) obj;
      onSchoolListResponse(response);
   }
   public void onSchoolListResponse(HttpResponse2 response)
   {
      if (activity.cancelled)
         return;
      if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
      {
         String result = response.getBody();
         if (StringUtils.isEmpty(result))
         {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("查询失败了，无法获取学校信息！");
            return;
         }
         Gson gson = new Gson();
         try
         {
            // With a plain List class Gson would lose the element type; the TypeToken subclass
            // lets it build a SchoolBean for each element.
            activity.schoolList = gson.fromJson(result, new SchoolListTypeToken2(this).getType());
         }
         catch (Exception e)
         {
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("查询失败了，无法获取学校信息！");
            return;
         }
         // An empty array is treated like a failed lookup.
         if (activity.schoolList != null && activity.schoolList.size() > 0)
         {
            // schoolNames is index-aligned with schoolList, so an index chosen from the names
            // picks the same SchoolBean.
            activity.schoolNames = new String[activity.schoolList.size()];
            for (int i = 0; i < activity.schoolList.size(); i++)
            {
               activity.schoolNames[i] = activity.schoolList.get(i).getSchoolname();
               // If several schools share the code, the last match wins; with no match,
               // selectedSchoolIndex and the name view keep their previous values.
               if (!StringUtils.isEmpty(activity.schoolCode) && activity.schoolCode.equals(activity.schoolList.get(i).getSchoolcode()))
               {
                  activity.schoolName.setText(activity.schoolList.get(i).getSchoolname());
                  activity.selectedSchoolIndex = i;
               }
            }
            activity.loadingDialog.dismiss();
            // loading is cleared only on this success path; the error branches below leave it as
            // it was.
            activity.loading = false;
            if (autoOpen)
               activity.showSchoolChoice();
         }
         else
         {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("查询失败了，无法获取学校信息！");
         }
      }
      else if (response.getStatusCode() == 0)
      {
         // Status 0 is shown as a timeout; other non-200 codes count as a failed lookup.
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
