/*
 * Handles the electricity-system query response. On code 200 it parses the body into roomList,
 * fills elcSystemNames from each bean's getElcname, and always opens the system picker, since this
 * callback has no showPicker option. A 401 goes to login, and every other failure closes the
 * progress dialog and shows the shared failure message.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 查询电费系统回调
 */
class ElectricityResponseCallback implements ResponseCallback {
    final EleBillActivity activity;

    ElectricityResponseCallback(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object connection) {
        // Callers must pass an HttpResponse2; any other object makes this cast throw.
        onResponse((HttpResponse2) connection);
    }

    public void onResponse(HttpResponse2 resp) {
        // After a cancel nothing runs, so the progress dialog and the lists stay as they were.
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
                    // A parse exception skips the assignment, leaving roomList at its previous
                    // value.
                    activity.roomList = (List<SchoolAreaBean>) gson.fromJson(respText, new ElectricityTypeToken(this).getType());
                } catch (Exception e) {
                    // 解析失败
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // A null result or an empty array ends the query as a failure before any picker
                // opens.
                if (activity.roomList == null || activity.roomList.size() <= 0) {
                    // 集合为空
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // 成功，字符串集合
                activity.elcSystemNames = new String[activity.roomList.size()];
                // The array is sized to the list, so names[i] labels roomList item i; for example,
                // two systems give indexes 0 and 1.
                for (int i = 0; i < activity.roomList.size(); i++) {
                    activity.elcSystemNames[i] = ((SchoolAreaBean) activity.roomList.get(i)).getElcname();
                }

                // 弹出选择框
                activity.showElcSystemDialog();

                // The picker is requested before the progress dialog closes, so the progress
                // dialog is closed on the success path too.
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
