/*
 * Handles the reply to the building (district) list query for the electricity bill screen. A 200
 * reply with a body is parsed by Gson, using EleBillBuildingTypeToken, into activity.districtList,
 * and a parallel districtNames array is built from each entry's name. The district picker opens
 * only when showAfterLoad was set. A 401 sends the user to login. Every other outcome (empty body,
 * parse failure, empty or null list, other codes) dismisses the progress dialog and shows the same
 * failure message. Replies that arrive after EleBillCancelListener has set activity.cancelled are
 * dropped.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class EleBillBuildingQueryCallback implements ResponseCallback{
    final EleBillActivity activity;
    final boolean showAfterLoad;

    EleBillBuildingQueryCallback(EleBillActivity activity,boolean showAfterLoad){
        this.activity = activity;
        this.showAfterLoad = showAfterLoad;
    }

    @Override
    public void callback(Object o) {
        handleResponse((HttpResponse2)o);
    }

    public void handleResponse(HttpResponse2 r){
        //ignore the result once the query was cancelled
        if(!activity.cancelled){
            if (r.getCode() == 200) {
                String body = r.getBody();
                if (StringUtils.isEmpty(body)) {
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("对不起，查询失败了！");
                } else {
                    Gson gs = new Gson();
                    try {
                        // If fromJson throws, districtList keeps its earlier value and the method
                        // returns before the size check.
                        activity.districtList = gs.fromJson(body, new EleBillBuildingTypeToken(this).getType());
                    } catch (Exception ex) {
                        activity.progressDialog.dismiss();
                        activity.showSimpleMessageDialog("对不起，查询失败了！");
                        return;
                    }
                    if (activity.districtList != null && activity.districtList.size() > 0) {
                        // The array has the list's size and the same order, so picker index i maps
                        // back to districtList.get(i).
                        activity.districtNames = new String[activity.districtList.size()];
                        for (int i = 0; i < activity.districtList.size(); i++) {
                            activity.districtNames[i] = activity.districtList.get(i).getBuiName();
                        }
                        if (showAfterLoad) {
                            activity.showDistrictDialog();
                        }
                        //hide progress
                        activity.progressDialog.dismiss();
                    } else {
                        activity.progressDialog.dismiss();
                        activity.showSimpleMessageDialog("对不起，查询失败了！");
                    }
                }
            } else if (r.getCode() == 401) {
                activity.progressDialog.dismiss();
                //401
                activity.switchToLogin();
            } else {
                activity.progressDialog.dismiss();
                //other error
                activity.showSimpleMessageDialog("对不起，查询失败了！");
            }
        }
    }
}
