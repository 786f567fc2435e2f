/*
 * Handles the reply to the subsidy-message query. A 200 with a body goes straight to
 * activity.handleResponse. Every other outcome hides the progress view and clears activity.loading
 * before reacting: 401 opens login, 204 or an empty 200 body shows the no-messages notice, and 0
 * or any other code shows a load-failed message.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class SubsidyQueryCallback implements ResponseCallback{
    final SubsidyActivity activity;

    SubsidyQueryCallback(SubsidyActivity activity){
        this.activity = activity;
    }

    @Override
    public void callback(Object o) {
        handleResponse((HttpResponse2)o);
    }

    public void handleResponse(HttpResponse2 r){
        if(r.getCode() == 200) {
            String body = r.getBody();
            if (StringUtils.isEmpty(body)) {
                //HIDE PROGRESS
                activity.progressView.setVisibility(View.GONE);
                activity.loading = false;
                activity.showSimpleMessageDialog("没有查询到补助消息");
            } else {
                // Unlike every other branch, this one neither hides progressView nor resets
                // loading here.
                activity.handleResponse(body);
            }
        }else if(r.getCode() == 204){
            //HIDE PROGRESS
            activity.progressView.setVisibility(View.GONE);
            activity.loading = false;
            //no content
            activity.showSimpleMessageDialog("没有查询到补助消息");
        }else if(r.getCode() == 401) {
            //HIDE PROGRESS
            activity.progressView.setVisibility(View.GONE);
            activity.loading = false;
            activity.switchToLogin();
        }else if(r.getCode() == 0){
            activity.progressView.setVisibility(View.GONE);
            activity.loading = false;
            activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
        }else{
            //HIDE PROGRESS
            activity.progressView.setVisibility(View.GONE);
            activity.loading = false;
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
