/*
 * Handles the reply to a room electricity query. It parses the body into a RoomElecfeeBean, writes
 * the remaining degrees into restFeeTxt and toasts completion. An empty, unparsable or incomplete
 * body, and any status other than 200 and 401, all show the same failure dialog; 401 switches to
 * login.
 */
package com.mirario.yunda.activity.home;

import android.widget.Toast;

import com.mirario.yunda.bean.RoomElecfeeBean;

import org.apache.http.HttpStatus;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class ElecQueryCallback implements ResponseCallback {

  final EleBillRechargeActivity activity;

  ElecQueryCallback(EleBillRechargeActivity activity){
    this.activity = activity;
  }

  @Override
  public void callback(Object data) {
    handleQueryResponse((HttpResponse2) data);
  }

  public void handleQueryResponse(HttpResponse2 response){
    // Cleared before the isRecharging check, so the flag is reset even when the reply is then
    // dropped.
    activity.isQueryingRoom = false;
    if(activity.isRecharging){
      return;
    }
    if(response.getStatusCode() == HttpStatus.SC_OK){
      String content = response.getContent();
      if(StringUtils.isEmpty(content)){
        activity.loadingDialog.dismiss();
        activity.showSimpleMessageDialog("对不起，查询失败了！");
      } else {
        RoomElecfeeBean roomElecfee = null;
        try{
          roomElecfee = activity.gson.fromJson(content, RoomElecfeeBean.class);
        } catch(Exception e){
          activity.loadingDialog.dismiss();
          activity.showSimpleMessageDialog("对不起，查询失败了！");
          return;
        }
        // A missing restElecDegree counts as a failure; a value of "12.5" is shown as "12.5 度".
        if(roomElecfee == null || StringUtils.isEmpty(roomElecfee.getRestElecDegree())){
          activity.loadingDialog.dismiss();
          activity.showSimpleMessageDialog("对不起，查询失败了！");
        } else {
          activity.restFeeTxt.setText(roomElecfee.getRestElecDegree()
              + " 度");
          activity.loadingDialog.dismiss();
          Toast.makeText(activity, "查询完成！", Toast.LENGTH_SHORT).show();
        }
      }
    } else if(response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
      activity.loadingDialog.dismiss();
      activity.switchToLogin();
    } else {
      activity.loadingDialog.dismiss();
      activity.showSimpleMessageDialog("对不起，查询失败了！");
    }        
  }
}
