/*
 * Handles the reply to a water-fee order request made for one WaterFeeBean. A 200 reply whose JSON
 * parses to a RetCodeMsgBean with retcode "0" opens PayTheBillActivity, passing the returned bill
 * number and the bean's amount as a Double. Any other retcode shows the server's retmsg. Empty
 * bodies, null parses and non-200 codes show the order-failed message, and an exception while
 * handling the reply shows the parse-error message. On every path the progress dialog is dismissed
 * before any dialog or screen appears.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;

import com.mirario.yunda.bean.RetCodeMsgBean;
import com.mirario.yunda.bean.WaterFeeBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class PayOrderCallback implements ResponseCallback{
    final WaterFeesActivity activity;
    final WaterFeeBean bean;

    PayOrderCallback(WaterFeesActivity activity,WaterFeeBean bean){
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void callback(Object o) {
        handleResponse((HttpResponse2)o);
    }

    public void handleResponse(HttpResponse2 r){
        if(r.getCode() == 200) {
            if(StringUtils.isEmpty(r.getBody())){
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("订单初始化失败了，请稍后再试");
                return;
            }
            try {
                // Dismissed before parsing so the dialog is gone whichever branch follows; the
                // catch dismisses it again.
                activity.progressDialog.dismiss();
                RetCodeMsgBean retBean = activity.gson.fromJson(r.getBody(), RetCodeMsgBean.class);

                if(retBean != null && "0".equals(retBean.getRetcode())) {
                    //订单初始化成功，跳转到支付页面
                    Intent intent = new Intent(activity, PayTheBillActivity.class);
                    intent.putExtra("billno", retBean.getBillno());
                    intent.putExtra("", activity.gid);
                    intent.putExtra("amount", Double.valueOf(bean.getAmount()));
                    activity.startActivity(intent);
                } else if (retBean == null) {
                    activity.showSimpleMessageDialog("订单初始化失败了，请稍后再试");
                } else {
                    //show retmsg
                    activity.showSimpleMessageDialog(retBean.getRetmsg());
                }
            }catch (Exception ex){
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("数据解析出错，请稍后再试");
                return;
            }
        }else {
            //api request failed
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("订单初始化失败了，请稍后再试");
        }
    }
}
