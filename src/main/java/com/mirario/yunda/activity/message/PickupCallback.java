/*
 * Fills CardPickupMsgAcitivity's phone and message views from the pickup-info response, unless the
 * user cancelled loading. Error handling mirrors CardFoundCallback: parse failures, empty bodies
 * and unknown codes show a failure message, 0 shows a timeout, and 401 switches to login, with
 * each error branch closing the loading dialog first.
 */
package com.mirario.yunda.activity.message;

import com.google.gson.Gson;
import com.mirario.yunda.bean.CardpickupMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class PickupCallback implements ResponseCallback{
    final CardPickupMsgAcitivity	activity;

    PickupCallback(CardPickupMsgAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        HttpResponse2 response2 = (HttpResponse2) result;
        handleResponse(response2);
    }


    public void handleResponse(HttpResponse2 response) {
        // cancelled is set by PickupCancelListener, so a response that arrives after the user
        // cancelled changes nothing on screen.
        if (!activity.cancelled) {
            if (response.getStatusCode() == 200) {
                String jsonString = response.getBody();
                if (!StringUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    // Any exception from Gson or from setting the views is caught and shown as a
                    // load failure.
                    try {
                        CardpickupMsgBean pick = gson.fromJson(jsonString,
                                CardpickupMsgBean.class);
                        if (pick != null) {
                            // Filling phoneView is what makes calling possible, since onClick
                            // reads the number back from this view.
                            activity.phoneView.setText(pick.getPhone());
                            activity.wordsView.setText(pick.getWords());
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("加载失败了，请稍后再试！");
                    }
                } else {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了，请稍后再试！");
                }
            } else if (response.getStatusCode() == 401) {
                activity.loadingDialog.dismiss();
                //验证失败
                activity.switchToLogin();
            } else if (response.getStatusCode() == 0) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("请求超时，请稍后再试！");
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            }
        }
    }
}
