/*
 * Handles the reply to the app's update check for AboutActivity. callback casts the raw response
 * to HttpResponse2, and handleUpdateResponse branches on the status code. A 200 reply with a
 * usable JSON body caches the remote version and notifies MainActivity through its static handler.
 * It then either flags a newer version and opens the update dialog, or marks the app as current.
 * Timeouts (status 0), other statuses and parse failures close the loading dialog and show a
 * message, and nothing is touched once the activity's requestCancelled flag is set.
 */
package com.mirario.yunda.activity.account;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.google.gson.Gson;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.UpdateBean;
import net.ResponseCallback;
import com.mirario.yunda.service.UpdateService;
import app.db.DataKeys;
import http.HttpResponse2;
import util.StringUtils;

/**
 * Holds the activity whose dialogs, views and key-value store this callback updates.
 */
class AboutUpdateCallback implements ResponseCallback {
    final AboutActivity activity;

    AboutUpdateCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleUpdateResponse((HttpResponse2) response);
    }

    public void handleUpdateResponse(HttpResponse2 response) {
        //用户取消了请求，不处理ui
        if (activity.requestCancelled) {
            return;
        }

        // Status 0 is reported separately as a timeout; every status other than 200 and 0 gets the
        // generic failure message.
        if (response.getStatusCode() == 200) {
            String jsonStr = response.getBody();

            if (StringUtils.isEmpty(jsonStr)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("请求失败了，请稍后再试！");
                return;
            }

            // Gson throws on malformed JSON; the catch below turns that into the same failure
            // dialog as an empty body.
            Gson gson = new Gson();
            try {
                UpdateBean updateBean = gson.fromJson(jsonStr, UpdateBean.class);

                // Both the version and the download URL must be non-empty before anything is
                // cached or shown.
                if (updateBean != null &&
                        !StringUtils.isEmpty(updateBean.getVersion()) &&
                        !StringUtils.isEmpty(updateBean.getDownloadurl())) {
                    // The remote version is cached before the comparison, so it is stored whether
                    // or not it is newer than the installed one.
                    activity.keyValueMapDao.putValue(DataKeys.CacheKey.remoteVersion.toString(), updateBean.getVersion());

                    // A message with what = 1 and the version string as obj is what the
                    // MainActivity handler receives for this update.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = updateBean.getVersion();
                    //更新消息处理方法
                    MainActivity.handler.sendMessage(msg);

                    //有新版本
                    if (StringUtils.compareVersions(String.valueOf(activity.versionName), updateBean.getVersion()) < 0) {
                        // Reached when compareVersions returns a negative value for the installed
                        // version name against the remote version; the text and icons flag the
                        // update before the dialog opens.
                        final UpdateService m_serviceHelper = new UpdateService(activity);

                        activity.loadingDialog.dismiss();

                        activity.checkVersionView.setText("新版本" + updateBean.getVersion());

                        Drawable drawable1 = activity.getResources().getDrawable(R.drawable.iconfont_hint);
                        // setCompoundDrawables draws each drawable within its own bounds, so the
                        // bounds are set to the minimum size first; without them the icons would
                        // not show.
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

                        Drawable drawable2 = activity.getResources().getDrawable(R.drawable.iconfont_submenu);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

                        // The hint icon goes on the left and the submenu arrow on the right, with
                        // top and bottom left empty.
                        activity.checkVersionView.setCompoundDrawables(
                                drawable1,
                                null,
                                drawable2,
                                null);

                        m_serviceHelper.showUpdateDialog(updateBean.getDownloadurl(), updateBean.getRemark(), updateBean.getVersion());
                    } else {
                        activity.loadingDialog.dismiss();

                        // Only the right arrow is kept here; passing null for the left removes any
                        // hint icon set by an earlier check.
                        activity.checkVersionView.setText("已是最新版");

                        Drawable drawable2 = activity.getResources().getDrawable(R.drawable.iconfont_submenu);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

                        activity.checkVersionView.setCompoundDrawables(
                                null,
                                null,
                                drawable2,
                                null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("请求失败了，请稍后再试！");
            }
        } else if (response.getStatusCode() == 0) {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("请求超时了，请稍后再试！");
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("请求失败了，请稍后再试！");
        }
    }
}
