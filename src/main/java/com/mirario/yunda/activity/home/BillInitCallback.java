/*
 * Handles the HTTP reply to a bill-initialisation request from EleBillRechargeActivity. It parses
 * the body with the activity's Gson into a RoomElecfeeBean and either passes the bill number to
 * goToPay or shows an error dialog. Every handled branch dismisses the loading dialog first, and a
 * 401 reply sends the user to login instead. The whole reply is dropped while the activity's
 * isRecharging flag is set, which the recharge cancel listeners raise.
 */
package com.mirario.yunda.activity.home;

import com.mirario.yunda.bean.RoomElecfeeBean;

import org.apache.http.HttpStatus;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class BillInitCallback implements ResponseCallback {

  final EleBillRechargeActivity activity;

  BillInitCallback(EleBillRechargeActivity activity){
    this.activity = activity;
  }

  @Override
  public void callback(Object data) {
    handleBillInitResponse((HttpResponse2) data);
  }

  public void handleBillInitResponse(HttpResponse2 response){
    // Returns before touching any view, so a reply that arrives after the user cancelled changes
    // nothing on screen.
    if(activity.isRecharging){
      return;
    }
    if(response.getStatusCode() == HttpStatus.SC_OK){
      String content = response.getContent();
      if(StringUtils.isEmpty(content)){
        activity.loadingDialog.dismiss();
        activity.showSimpleMessageDialog("加载失败了～");
      } else {
        try{
          RoomElecfeeBean roomElecfee = activity.gson
              .fromJson(content, RoomElecfeeBean.class);
          if(roomElecfee != null){
            // Retcode "0" means success, and any other code shows the server's retmsg as the error
            // text; a success without a bill number is still treated as a failure.
            if("0".equals(roomElecfee.getRetcode())){
              if(StringUtils.isEmpty(roomElecfee.getBillno())){
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("订单初始化失败!");
              } else {
                activity.loadingDialog.dismiss();
                activity.goToPay(roomElecfee.getBillno());
              }
            } else {
              activity.loadingDialog.dismiss();
              activity.showSimpleMessageDialog(roomElecfee.getRetmsg());
            }
          } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("无法解析数据!");
          }
        } catch(Exception e){
          activity.loadingDialog.dismiss();
          activity.showSimpleMessageDialog("无法解析数据!");
        }
      }
    } else if(response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
      activity.loadingDialog.dismiss();
      activity.switchToLogin();
    } else if(response.getStatusCode() == 0){
      activity.loadingDialog.dismiss();
      activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
    } else {
      activity.loadingDialog.dismiss();
      activity.showSimpleMessageDialog("加载失败了");
    }        
  }
}
