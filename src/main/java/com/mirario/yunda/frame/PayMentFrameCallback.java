/*
 * Turns the reply to a bill page request into PayMentFrame view updates. The loading spinner is
 * hidden first, and every branch ends the pull-down refresh and load-more states and clears the
 * static loading flag. A non-empty 200 body goes to parseResponse. An empty 200 body or a 204
 * shows the no-bills tip, and a 401 goes through onLoginExpired. Status 0 shows the timeout text
 * and any other status a failure text, each only while the list is hidden.
 */
package com.mirario.yunda.frame;

import android.view.View;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PayMentFrameCallback implements ResponseCallback {

    final PayMentFrame payMentFrame;

    PayMentFrameCallback(PayMentFrame frame) {
        payMentFrame = frame;
    }

    @Override
    public void callback(Object obj) {
        HttpResponse2 response = (HttpResponse2) obj;
        handleResponse(response);
    }

    public void handleResponse(HttpResponse2 response) {
        payMentFrame.loadingProgress.setVisibility(View.GONE);

        if (response.getStatusCode() == 200) {
            String result = response.getBody();
            // An empty 200 body shows the tip only over a hidden list, whereas 204 also hides the
            // list whenever no bills are held.
            if (StringUtils.isEmpty(result)) {
                if (payMentFrame.pullDownView.getVisibility() == View.GONE) {
                    payMentFrame.tipText.setVisibility(View.VISIBLE);
                    payMentFrame.tipText.setText("没有查询到账单!");
                }
                payMentFrame.pullDownView.refreshComplete();
                payMentFrame.pullDownView.notifyDidMore();
                PayMentFrame.loading = false;
            } else {
                payMentFrame.parseResponse(result);
                PayMentFrame.loading = false;
            }
        } else if (response.getStatusCode() == 401) {
            payMentFrame.loadingProgress.setVisibility(View.GONE);
            payMentFrame.pullDownView.refreshComplete();
            payMentFrame.pullDownView.notifyDidMore();
            PayMentFrame.loading = false;
            // The flag and the refresh states are reset before onLoginExpired opens the login
            // screen.
            payMentFrame.onLoginExpired();
        } else if (response.getStatusCode() == 204) {
            if (payMentFrame.payMentList.size() == 0) {
                payMentFrame.pullDownView.setVisibility(View.GONE);
                payMentFrame.tipText.setVisibility(View.VISIBLE);
                payMentFrame.tipText.setText("没有查询到账单!");
            }
            payMentFrame.pullDownView.refreshComplete();
            payMentFrame.pullDownView.notifyDidMore();
            PayMentFrame.loading = false;
        } else if (response.getStatusCode() == 0) {
            if (payMentFrame.pullDownView.getVisibility() == View.GONE) {
                payMentFrame.tipText.setVisibility(View.VISIBLE);
                payMentFrame.tipText.setText("请求超时了，请稍后再试");
            }
            payMentFrame.pullDownView.refreshComplete();
            payMentFrame.pullDownView.notifyDidMore();
            PayMentFrame.loading = false;
        } else {
            if (payMentFrame.pullDownView.getVisibility() == View.GONE) {
                payMentFrame.tipText.setVisibility(View.VISIBLE);
                payMentFrame.tipText.setText("查询失败了，请稍后再试");
            }
            payMentFrame.pullDownView.refreshComplete();
            payMentFrame.pullDownView.notifyDidMore();
            PayMentFrame.loading = false;
        }
    }
}
