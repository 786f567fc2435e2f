/*
 * Handles the school-area query response. On code 200 it parses the body as a JSON array into
 * schoolAreaList, builds the parallel schoolAreaNames array, and opens the area picker only if
 * showPicker is set. A 401 dismisses the progress dialog and goes to login. Any other code, an
 * empty body, a parse error or an empty list dismisses the progress dialog and shows one shared
 * failure message.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 校区查询回调
 */
class AreaResponseCallback implements ResponseCallback {

    /**
     * Chosen by the caller: false refreshes the lists silently, true also opens the picker.
     */
    final boolean showPicker;
    final EleBillActivity activity;

    AreaResponseCallback(EleBillActivity activity, boolean showPicker) {
        this.activity = activity;
        this.showPicker = showPicker;
    }

    @Override
    public void callback(Object connection) {
        // The connection object must be an HttpResponse2, or this cast throws ClassCastException.
        onResponse((HttpResponse2) connection);
    }

    public void onResponse(HttpResponse2 resp) {
        // Once the user has cancelled, the response is ignored entirely: no state changes, no
        // dialog is dismissed and no message is shown.
        if (!activity.cancelled) {
            if (resp.getCode() == 200) {
                // 成功
                String respText = resp.getBody();
                if (StringUtils.isEmpty(respText)) {
                    // 成功但查询失败
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                Gson gson = new Gson();
                try {
                    // If parsing throws, the assignment never happens and schoolAreaList keeps its
                    // previous value.
                    activity.schoolAreaList = (List<SchoolAreaBean>) gson.fromJson(respText, new AreaTypeToken(this).getType());
                } catch (Exception e) {
                    // 解析失败
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // A null result, such as from a body of JSON null, and an empty array both count
                // as failure.
                if (activity.schoolAreaList == null || activity.schoolAreaList.size() <= 0) {
                    // 集合为空
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // 成功，字符串集合
                activity.schoolAreaNames = new String[activity.schoolAreaList.size()];
                // Names line up by index with schoolAreaList; for example, a 3-item list gives
                // schoolAreaNames[0..2], and pick position 2 maps back to item 2's id.
                for (int i = 0; i < activity.schoolAreaList.size(); i++) {
                    activity.schoolAreaNames[i] = ((SchoolAreaBean) activity.schoolAreaList.get(i)).getAreaName();
                }

                if (showPicker) {
                    // 展示选择框
                    activity.showSchoolAreaDialog();
                }
                // Dismissed after the picker is requested, so both paths end with the progress
                // dialog closed.
                activity.progressDialog.dismiss();
            } else if (resp.getCode() == 401) {
                // 认证失败，跳转登录页面
                activity.progressDialog.dismiss();
                activity.switchToLogin();
            } else {
                // 其它情况
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
            }
        }
    }


}
