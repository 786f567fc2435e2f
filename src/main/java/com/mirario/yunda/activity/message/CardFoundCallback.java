/*
 * Turns the lost-card detail response into screen content for CardFoundMsgAcitivity; callback
 * casts the result and hands it to handleResponse, which does nothing if loading was cancelled. A
 * 200 with a body is parsed by Gson and written into the activity's five text views. Each error
 * branch closes the loading dialog, then shows a message or switches to login.
 */
package com.mirario.yunda.activity.message;

import com.google.gson.Gson;
import com.mirario.yunda.bean.CardFoundMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class CardFoundCallback implements ResponseCallback{
    final CardFoundMsgAcitivity	activity;

    CardFoundCallback(CardFoundMsgAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        HttpResponse2 response = (HttpResponse2) result;
        handleResponse(response);
    }


    public void handleResponse(HttpResponse2 response) {
        // cancelled is set by CardFoundCancelListener, so a response that arrives after the user
        // cancelled changes nothing on screen.
        if (!activity.cancelled) {
            if (response.getStatusCode() == 200) {
                String jsonString = response.getBody();
                if (!StringUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    try {
                        CardFoundMsgBean cardFoundBean = gson
                                .fromJson(jsonString, CardFoundMsgBean.class);
                        if (cardFoundBean != null) {
                            activity.placeView.setText(cardFoundBean
                                    .getBranchname());
                            activity.cardNameView
                                    .setText(cardFoundBean.getCardphytypename());
                            activity.cardTypeView.setText(cardFoundBean
                                    .getCardtypename());
                            activity.cardStatusView.setText(cardFoundBean
                                    .getStatus());
                            // Only transtime is reformatted, through StringUtils.formatTime; the
                            // other fields are shown as returned.
                            activity.dateView.setText(StringUtils
                                    .formatTime(cardFoundBean.getTranstime()));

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
                // A status code of 0 is reported to the user as a request timeout.
                activity.loadingDialog.dismiss();

                activity.showSimpleMessageDialog("请求超时，请稍后再试！");
            } else {
                activity.loadingDialog.dismiss();

                activity.showSimpleMessageDialog("加载失败了");
            }
        }
    }


}
