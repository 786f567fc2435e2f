/*
 * Loads the unpaid water bills into the activity's list. A 200 body is parsed with
 * WaterFeesTypeToken, the current bills are replaced by the parsed entries and the adapter is
 * notified. An empty result therefore both empties the list and shows the no-unpaid-bills notice.
 * Empty bodies also show that notice, parse errors show a parse message, and any non-200 code,
 * including 401, shows a query-failed message.
 */
package com.mirario.yunda.activity.home;

import com.mirario.yunda.bean.WaterFeeBean;

import java.util.List;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class WaterFeesQueryCallback implements ResponseCallback{
    final WaterFeesActivity activity;

    WaterFeesQueryCallback(WaterFeesActivity activity){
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
                activity.showSimpleMessageDialog("该宿舍未查询到未缴费的水费账单，水费账单缴费日期为：每月1日-15日");
                return;
            }
            try{
                List<WaterFeeBean> rs = activity.gson.fromJson(r.getBody(),new WaterFeesTypeToken(this).getType());
                // Clearing happens only after a successful parse, so the old bills remain if the
                // body cannot be parsed.
                activity.bills.clear();
                if(rs == null || rs.size() <= 0){
                    //no unpaid bills
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("该宿舍未查询到未缴费的水费账单，水费账单缴费日期为：每月1日-15日");
                }else {
                    activity.bills.addAll(rs);
                    activity.progressDialog.dismiss();
                }
                activity.billAdapter.notifyDataSetChanged();
            }catch (Exception ex){
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("数据解析出错，请稍后再试");
                return;
            }
        }else {
            //api request failed
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("账单查询失败了，请稍后再试");
        }
    }
}
