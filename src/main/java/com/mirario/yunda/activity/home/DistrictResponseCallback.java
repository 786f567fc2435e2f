/*
 * Handles the district query response. On code 200 it parses the JSON array into areaList and
 * fills areaNames from each bean's district name, then opens the district picker if showPicker is
 * true. A 401 closes the progress dialog and switches to login. An empty body, a parse failure, an
 * empty list or any other code closes the progress dialog and shows the common failure message.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 校区查询
 */
class DistrictResponseCallback implements ResponseCallback {

    final EleBillActivity activity;
    /**
     * False when the caller only needs the data loaded; true also shows the picker.
     */
    final boolean showPicker;

    DistrictResponseCallback(EleBillActivity activity, boolean showPicker) {
        this.activity = activity;
        this.showPicker = showPicker;
    }

    @Override
    public void callback(Object connection) {
        // The argument must be an HttpResponse2, or the cast throws.
        onResponse((HttpResponse2) connection);
    }

    public void onResponse(HttpResponse2 resp) {
        // A cancelled flag makes the whole response a no-op, leaving the lists and the dialogs
        // untouched.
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
                    // On an exception the assignment is skipped, so areaList keeps whatever it
                    // held before.
                    activity.areaList = (List<SchoolAreaBean>) gson.fromJson(respText, new SchoolAreaTypeToken(this).getType());
                } catch (Exception e) {
                    // 解析失败
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // A null result or a zero-length array is treated the same as a failed query.
                if (activity.areaList == null || activity.areaList.size() <= 0) {
                    // 集合为空
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // 成功，字符串集合
                activity.areaNames = new String[activity.areaList.size()];
                // Entry i of areaNames labels entry i of areaList; DistrictPickListener relies on
                // this to turn a pick position back into a district id.
                for (int i = 0; i < activity.areaList.size(); i++) {
                    activity.areaNames[i] = ((SchoolAreaBean) activity.areaList.get(i)).getDistrictName();
                }

                if (showPicker) {
                    // 展示选择框
                    activity.showAreaDialog();
                }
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
