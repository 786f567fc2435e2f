/*
 * Handles the reply to a room-list query on the water fee screen. A 200 body is parsed with
 * WaterFeeListTypeToken into activity.rooms, and a non-empty list goes on to loadRoomNames. An
 * empty body, a parse error or an empty list dismisses progress and shows a message. A 401
 * switches to login, and other codes show a failure message.
 */
package com.mirario.yunda.activity.home;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class WaterFeeListQueryCallback implements ResponseCallback{
    final WaterFeeActivity activity;

    WaterFeeListQueryCallback(WaterFeeActivity activity){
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
                // On a parse exception rooms keeps its earlier value, and the method returns
                // before the size check.
                activity.rooms = activity.gson.fromJson(r.getBody(),new WaterFeeListTypeToken(this).getType());
            }catch (Exception ex){
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("数据解析出错，请稍后再试");
                return;
            }

            if(activity.rooms == null || activity.rooms.size() <= 0){
                //no config
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("该房间未配置水费参数");
            }else {
                // The progress dialog is not dismissed on this path; loadRoomNames is the only
                // step that follows.
                activity.loadRoomNames();
            }
        }else if(r.getCode() == 401) {
            //HIDE PROGRESS
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        }else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("查询失败了，每月1号-5号开始缴纳水费");
        }
    }
}
