/*
 * Handles the reply to the final login request for LoginActivity. callback casts the result to
 * HttpResponse2 and passes it to onLoginResponse. On HTTP 200 with retcode "0", it writes the
 * returned account fields into the activity's MapKeyStore and the default gid into
 * UserDatabaseHelper, copies them into the static AppConfig fields and stores a Base64 token in
 * ValueHolder. It then opens the bind-email dialog, finishes, or moves to MainActivity. Every
 * failure path dismisses loadingDialog before showing a message dialog.
 */
package com.mirario.yunda;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import app.db.DataKeys.UserInfoKey;
import app.db.DataKeys.CacheKey;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import util.AppConfig;
import util.StringUtils;
import app.util.ValueHolder;
import http.HttpResponse2;
import net.ResponseCallback;
import payment.util.Base64Codec;

import java.net.HttpURLConnection;

class AuthLoginCallback implements ResponseCallback
{
   final LoginActivity activity;
   AuthLoginCallback(LoginActivity activity)
   {
      this.activity = activity;
   }
   public void callback(Object obj)
   {
      HttpResponse2 response = (HttpResponse2) obj;
      onLoginResponse(response);
   }
   public void onLoginResponse(HttpResponse2 response)
   {
      // cancelled is set by LoginCancelListener and SchoolCodeCancelListener, so a reply that
      // arrives after the user cancelled is dropped without touching any dialog.
      if (activity.cancelled)
         return;
      if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
      {
         String retStr = response.getBody();
         // An empty body on a 200 counts as a failed login, not as success.
         if (StringUtils.isEmpty(retStr))
         {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("登录失败了，请稍后重试");
            return;
         }
         Gson gson = new Gson();
         RetCodeMsgBean retBean = null;
         try
         {
            // Malformed JSON throws here, and the catch below reports it with the same generic
            // message as an empty body.
            retBean = gson.fromJson(retStr, RetCodeMsgBean.class);
         }
         catch (Exception e)
         {
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("登录失败了，请稍后重试");
            return;
         }
         // Only retcode "0" counts as success; any other value, or a null bean, goes to the else
         // branch that shows the server's retmsg.
         if (retBean != null && "0".equals(retBean.getRetcode()))
         {
            if (!StringUtils.isEmpty(retBean.getGid()))
            {
               UserDatabaseHelper helper = new UserDatabaseHelper(activity);
               // The gid is saved both to the user database and to AppConfig.defaultGid, and
               // AppConfig.defaultGid is assigned again further down.
               helper.saveDefaultGid(retBean.getGid());
               AppConfig.defaultGid = retBean.getGid();
               // accountStore is fetched here only when a gid came back; every put below goes to
               // whatever instance the activity holds at that point.
               activity.accountStore = MapKeyStore.getInstance(activity, true);
               // The gid key is written only when the returned gid differs from activity.gid; for
               // example, a returned "g2" against a held "g1" is written, while "g1" against "g1"
               // is skipped.
               if (!AppConfig.defaultGid.equals(activity.gid))
                  activity.accountStore.putValue(UserInfoKey.gid.toString(), retBean.getGid());
               activity.accountStore.putValue(UserInfoKey.uid.toString(), activity.uid);
            }
            if (!StringUtils.isEmpty(retBean.getSchoolcode()))
               activity.accountStore.putValue(UserInfoKey.schoolcode.toString(), retBean.getSchoolcode());
            if (!StringUtils.isEmpty(retBean.getSecretkey()))
               activity.accountStore.putValue(UserInfoKey.secretkey.toString(), retBean.getSecretkey());
            if (!StringUtils.isEmpty(retBean.getAccname()))
               activity.accountStore.putValue(UserInfoKey.username.toString(), retBean.getAccname());
            // The token check comes after school code, secret key and account name are stored, so
            // a reply without a token still leaves those values in the store while the login is
            // reported as failed.
            if (StringUtils.isEmpty(retBean.getToken()))
            {
               activity.loadingDialog.dismiss();
               activity.showMessageDialog("登录失败了，请稍后重试");
               return;
            }
            // ValueHolder receives the Base64 of gid followed directly by token: gid "g1" and
            // token "t9" encode the bytes of "g1t9". getBytes() uses the platform default charset.
            ValueHolder.setValue(Base64Codec.encodeToString((retBean.getGid() + "" + retBean.getToken()).getBytes()));
            activity.accountStore.putValue(CacheKey.deviceToken.toString(), retBean.getToken());
            activity.accountStore.putValue(CacheKey.schoolURL.toString(), AppConfig.serverUrl);
            if (!StringUtils.isEmpty(activity.userName))
            {
               // userid is rewritten only when the typed user name differs from savedUserId.
               if (!activity.userName.equals(activity.savedUserId))
                  activity.accountStore.putValue(UserInfoKey.userid.toString(), activity.userName);
            }
            if (!StringUtils.isEmpty(activity.selectedSchoolName))
               activity.accountStore.putValue(UserInfoKey.school.toString(), activity.selectedSchoolName);
            if (!StringUtils.isEmpty(retBean.getRsapublic()))
               activity.accountStore.putValue(UserInfoKey.rsapbulic.toString(), retBean.getRsapublic());
            activity.loadingDialog.dismiss();
            // The AppConfig fields are assigned even when the reply left them empty, unlike the
            // guarded store writes above.
            AppConfig.schoolCode = retBean.getSchoolcode();
            AppConfig.uid = activity.uid;
            AppConfig.secretKey = retBean.getSecretkey();
            AppConfig.rsaPublic = retBean.getRsapublic();
            AppConfig.defaultGid = retBean.getGid();
            AppConfig.userName = activity.userName;
            // A reply with no email opens the bind-email dialog instead of navigating.
            // BindEmailNegativeListener runs the same finish-or-MainActivity choice as the else
            // branch below.
            if (StringUtils.isEmpty(retBean.getEmail()))
               activity.showBindEmailDialog();
            else
            {
               // needFinish closes the login screen without starting MainActivity.
               if (activity.needFinish)
               {
                  activity.loadingDialog.dismiss();
                  activity.finish();
               }
               else
                  activity.startActivityAndFinish(MainActivity.class);
            }
         }
         else
         {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog(retBean.getRetmsg());
         }
      }
      else if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
      {
         // An HTTP 401 is reported with the generic retry message.
         activity.loadingDialog.dismiss();
         activity.showMessageDialog("登录失败了，请稍后重试");
      }
      else if (response.getStatusCode() == 0)
      {
         // Status 0 is treated as a timeout.
         activity.loadingDialog.dismiss();
         activity.showMessageDialog("登录失败了，请求超时，请稍后再试！");
      }
      else
      {
         activity.loadingDialog.dismiss();
         // Every other status code ends here and shows the login500Error string resource.
         activity.showMessageDialog(activity.getString(R.string.login500Error));
      }
   }
}
