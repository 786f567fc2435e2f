/*
 * Handles the floor query response. A 200 body is parsed into buildList, and buildNames is filled
 * from each bean's getFloorName; the building picker opens only when showPicker is true. A 401
 * closes the progress dialog and switches to login. An empty body, a parse error, an empty list or
 * another code closes the progress dialog and shows the shared failure message.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 楼层查询回调
 */
class FloorResponseCallback implements ResponseCallback {

    /**
     * True opens the picker on success; false only refreshes buildList and buildNames.
     */
    final boolean showPicker;
    final EleBillActivity activity;

    FloorResponseCallback(EleBillActivity activity, boolean showPicker) {
        this.activity = activity;
        this.showPicker = showPicker;
    }

    @Override
    public void callback(Object connection) {
        // The connection object has to be an HttpResponse2, or the cast fails.
        onResponse((HttpResponse2) connection);
    }

    public void onResponse(HttpResponse2 resp) {
        // Nothing is touched once cancelled is set, not even the progress dialog.
        if (!this.activity.cancelled) {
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
                    // If parsing throws, buildList is not reassigned and keeps its earlier
                    // contents.
                    activity.buildList = (List<SchoolAreaBean>) gson.fromJson(respText, new FloorTypeToken(this).getType());
                } catch (Exception e) {
                    // 解析失败
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // A null or empty result counts as failure, so the names array is never built with
                // zero length.
                if (activity.buildList == null || activity.buildList.size() <= 0) {
                    // 集合为空
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // 成功，字符串集合
                activity.buildNames = new String[activity.buildList.size()];
                // buildNames[i] is the label for buildList item i; for a list of 4, indexes 0 to 3
                // map one to one.
                for (int i = 0; i < activity.buildList.size(); i++) {
                    activity.buildNames[i] = ((SchoolAreaBean) activity.buildList.get(i)).getFloorName();
                }

                if (showPicker) {
                    // 弹出选择框
                    activity.showBuildDialog();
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
