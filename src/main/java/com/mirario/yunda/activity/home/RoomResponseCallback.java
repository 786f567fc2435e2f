/*
 * Handles the room query response. On 200 the body is parsed into floorList, and floorNames is
 * filled from each bean's getRoomName; the room picker opens only if showPicker is true. A 401
 * closes the progress dialog and goes to login. An empty body, a parse error, an empty list or any
 * other code closes the progress dialog and shows the failure message.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 查询房间回调
 */
class RoomResponseCallback implements ResponseCallback {
    /**
     * False loads the room data without showing a picker; true shows it after loading.
     */
    final boolean showPicker;
    final EleBillActivity activity;

    RoomResponseCallback(EleBillActivity activity, boolean showPicker) {
        this.activity = activity;
        this.showPicker = showPicker;
    }

    @Override
    public void callback(Object connection) {
        // The cast requires an HttpResponse2 argument, or it throws.
        onResponse((HttpResponse2) connection);
    }

    public void onResponse(HttpResponse2 resp) {
        // When the user has cancelled, the response is dropped and no state or dialog changes.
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
                    // A parse exception leaves floorList as it was, because the assignment never
                    // completes.
                    activity.floorList = (List<SchoolAreaBean>) gson.fromJson(respText, new RoomTypeToken(this).getType());
                } catch (Exception e) {
                    // 解析失败
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // Null and empty results both fail here, before floorNames is rebuilt.
                if (activity.floorList == null || activity.floorList.size() <= 0) {
                    // 集合为空
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("\u5bf9\u4e0d\u8d77\uff0c\u67e5\u8be2\u5931\u8d25\u4e86\uff01");
                    return;
                }

                // 成功，字符串集合
                activity.floorNames = new String[activity.floorList.size()];
                // floorNames[i] labels floorList item i, which lets RoomPickListener map pick
                // position i back to that room's id.
                for (int i = 0; i < activity.floorList.size(); i++) {
                    activity.floorNames[i] = ((SchoolAreaBean) activity.floorList.get(i)).getRoomName();
                }

                if (showPicker) {
                    // 弹出选择框
                    activity.showFloorDialog();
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
