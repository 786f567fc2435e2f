/*
 * Handles the reply that loads the water-fee level configuration. A 200 body parsed into a
 * non-empty activity.levels starts the location walk. Empty bodies, parse errors and empty lists
 * show a message after progress is dismissed; a 401 goes to login.
 */
package com.mirario.yunda.activity.home;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class WaterFeeQueryCallback implements ResponseCallback{
    final WaterFeeActivity activity;

    WaterFeeQueryCallback(WaterFeeActivity activity){
        this.activity = activity;
    }

    @Override
    public void callback(Object o) {
        handleResponse((HttpResponse2)o);
    }

    public void handleResponse(HttpResponse2 r){
        if(r.getCode() == 200) {
            if(StringUtils.isEmpty(r.getBody())){
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("查询失败了，请稍后再试");
                return;
            }
            try{
                activity.levels = activity.gson.fromJson(r.getBody(),new WaterFeeTypeToken(this).getType());
            }catch (Exception ex){
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("数据解析出错，请稍后再试");
                return;
            }

            if(activity.levels == null || activity.levels.size() <= 0){
                //no config
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("未配置水费参数");
            }else {
                // These resets come before queryLocation because WaterFeeSelectListener advances
                // selectedIndex from 0 toward levelCount - 1; for example, 3 levels give indices
                // 0, 1 and 2.
                activity.levelCount = activity.levels.size();
                activity.selectedIndex = 0;
                activity.selectedRoomId = "";
                activity.queryLocation();
            }
        }else if(r.getCode() == 401) {
            //HIDE PROGRESS
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        }else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("查询失败了，请稍后再试，每月1号-5号开始缴纳水费");
        }
    }
}
