/*
 * Syncs UserInforActivity with the account profile the server returns. Each field of the parsed
 * AccountBean is applied only when it is non-empty and differs from the value the activity already
 * holds. A change updates both the text view and the cached entry in keyValueMapDao. Email and
 * mobile also fall back to a "not bound" text when neither the server nor the activity has a
 * value. Status 401 sends the user to login, while other statuses, empty bodies and parse errors
 * leave the screen unchanged.
 */
package com.mirario.yunda.activity.account;

import android.text.Html;

import com.google.gson.Gson;
import com.mirario.yunda.bean.AccountBean;
import net.ResponseCallback;
import app.db.DataKeys;
import http.HttpResponse2;
import util.StringUtils;

class AccountInfoCallback implements ResponseCallback
{
    final UserInforActivity activity;

    AccountInfoCallback(UserInforActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void callback(Object response)
    {
        handleAccountInfoResponse((HttpResponse2) response);
    }

    public void handleAccountInfoResponse(HttpResponse2 response)
    {
        //用户取消了请求，不处理ui
        if (activity.isDestroyed)
        {
            return;
        }

        if (response.getStatusCode() == 200)
        {
            String jsonStr = response.getBody();

            if (StringUtils.isEmpty(jsonStr))
            {
                return;
            }

            Gson gson = new Gson();
            try
            {
                AccountBean accountBean = gson.fromJson(jsonStr, AccountBean.class);
                if (accountBean == null)
                {
                    return;
                }

                // The value is compared against activity.userName, which is not reassigned here;
                // only the view and the cached username change.
                if (!StringUtils.isEmpty(accountBean.getAccname()) && !accountBean.getAccname().equals(activity.userName))
                {
                    activity.nameText.setText(accountBean.getAccname());
                    activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.username.toString(), accountBean.getAccname());
                }

                // Profile fields are stored under UserProfileField keys, while username and phone
                // are stored under UserInfoKey keys.
                if (!StringUtils.isEmpty(accountBean.getSex()) && !accountBean.getSex().equals(activity.sex))
                {
                    activity.sexText.setText(accountBean.getSex());
                    activity.keyValueMapDao.putValue(DataKeys.UserProfileField.sex.toString(), accountBean.getSex());
                }

                if (!StringUtils.isEmpty(accountBean.getSchoolcollege()) && !accountBean.getSchoolcollege().equals(activity.college))
                {
                    activity.collegeText.setText(accountBean.getSchoolcollege());
                    activity.keyValueMapDao.putValue(DataKeys.UserProfileField.schoolcollege.toString(), accountBean.getSchoolcollege());
                }

                if (!StringUtils.isEmpty(accountBean.getSchoolprofessional()) && !accountBean.getSchoolprofessional().equals(activity.professional))
                {
                    activity.professionalText.setText(accountBean.getSchoolprofessional());
                    activity.keyValueMapDao.putValue(DataKeys.UserProfileField.schoolprofessional.toString(), accountBean.getSchoolprofessional());
                }

                if (!StringUtils.isEmpty(accountBean.getSchoolclass()) && !accountBean.getSchoolclass().equals(activity.schoolClass))
                {
                    activity.classText.setText(accountBean.getSchoolclass());
                    activity.keyValueMapDao.putValue(DataKeys.UserProfileField.schoolclass.toString(), accountBean.getSchoolclass());
                }

                if (!StringUtils.isEmpty(accountBean.getEmail()) && !accountBean.getEmail().equals(activity.email))
                {
                    activity.emailText.setText(accountBean.getEmail());
                    activity.keyValueMapDao.putValue(DataKeys.UserProfileField.email.toString(), accountBean.getEmail());
                }
                else if (StringUtils.isEmpty(activity.email))
                {
                    // Reached when the server email is empty or equals the local one; the red
                    // notice shows only if the activity has no email of its own.
                    activity.emailText.setText(Html.fromHtml("<font color=red>您还没有绑定邮箱</font>"));
                }


                if (!StringUtils.isEmpty(accountBean.getMobile()) && !accountBean.getMobile().equals(activity.phone))
                {
                    activity.mobileText.setText(accountBean.getMobile());
                    activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.phone.toString(), accountBean.getMobile());
                }
                else if (StringUtils.isEmpty(activity.phone))
                {
                    // This is the same fallback as for email: an empty server mobile with no local
                    // phone shows a plain not-bound label.
                    activity.mobileText.setText("未绑定");
                }
            }
            catch (Exception e)
            {
                // Parse and view errors are only logged; this callback shows no dialog for them.
                e.printStackTrace();
            }
        }
        else if (response.getStatusCode() == 401)
        {
            // 401 is treated as an expired login; any other non-200 status, including 0, falls
            // through with no message.
            activity.switchToLogin();
        }
    }
}
