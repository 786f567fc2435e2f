/*
 * Handler for the subsidy screen that reacts only to messages whose what is 4, with the response
 * text in msg.obj. If StringUtils.needsReload reports a reload, the page is requested again and
 * nothing else happens. Otherwise the progress view is hidden and the response goes to
 * handleResponse, or the no-network view appears.
 */
package com.mirario.yunda.activity.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import util.StringUtils;

class SubsidyMessageHandler extends Handler{
    final SubsidyActivity activity;

    SubsidyMessageHandler(SubsidyActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                if(StringUtils.needsReload(activity)){
                    activity.requestPage();
                    return;
                }
                activity.progressView.setVisibility(View.GONE);

                // msg.obj must be a String or null; any other type throws ClassCastException here.
                String response = (String)msg.obj;
                if(!StringUtils.isEmpty(response)){
                    activity.handleResponse(response);
                }else {
                    activity.noNetworkView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
