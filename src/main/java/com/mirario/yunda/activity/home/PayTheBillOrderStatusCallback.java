/*
 * Handles each reply of the order-status poll that runs on activity.handler by posting
 * orderQueryRunnable. A reply either reposts that runnable after a delay of
 * PayTheBillActivity.totalQueryCount milliseconds, or ends the poll by removing its pending
 * callbacks, dismissing statusDialog and showing a result. Empty bodies, unparsable JSON, null
 * beans and unexpected HTTP codes share one rule: while queryCount is below 3 the query is posted
 * again, and from 3 on the poll stops with a query-failure dialog. queryCount is read here but
 * never changed.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Orders status callback.
 * 
 */
class PayTheBillOrderStatusCallback implements ResponseCallback {
    
    final PayTheBillActivity activity;
    
    PayTheBillOrderStatusCallback(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void callback(Object object) {
        HttpResponse2 payStatusRes = (HttpResponse2) object;
        handleOrderStatusResponse(payStatusRes);
    }
    
    public void handleOrderStatusResponse(HttpResponse2 payStatusRes) {
        // queryStopped is checked before the status code, so a reply arriving after the poll was
        // stopped only clears pending posts and shows nothing.
        if (activity.queryStopped) {
            activity.handler.removeCallbacks(activity.orderQueryRunnable);
        }
        else if (payStatusRes.getStatusCode() == 200) {
            String body = payStatusRes.getBody();
            if (StringUtils.isEmpty(body)) {
                // to prevent forever loop
                if (activity.queryCount >= 3) {
                    activity.statusDialog.dismiss();
                    activity.handler.removeCallbacks(activity.orderQueryRunnable);
                    activity.showFinishDialog("订单状态查询失败，请稍后再试！");
                }
                else
                    activity.handler.postDelayed(activity.orderQueryRunnable, PayTheBillActivity.totalQueryCount);
            }
            else {
                Gson gson = new Gson();
                RetCodeMsgBean status = null;
                try {
                    // A parse exception is handled like an empty body: retry below the limit,
                    // otherwise give up.
                    status = gson.fromJson(body, RetCodeMsgBean.class);
                }
                catch (Exception ex) {
                    // to prevent forever loop
                    if (activity.queryCount >= 3) {
                        activity.statusDialog.dismiss();
                        activity.handler.removeCallbacks(activity.orderQueryRunnable);
                        activity.showFinishDialog("订单状态查询失败，请稍后再试！");
                    }
                    else
                        activity.handler.postDelayed(activity.orderQueryRunnable, PayTheBillActivity.totalQueryCount);
                    return;
                }
                if (status != null) {
                    // -2: query later
                    if ("0".equals(status.getRetcode())) { // success, order
                                                           // succeeded
                        activity.statusDialog.dismiss();
                        // Success removes any still-queued query before opening the result screen,
                        // so no further status request fires.
                        activity.handler.removeCallbacks(activity.orderQueryRunnable);
                        activity.openPayResult();
                    }
                    else if ("-2".equals(status.getRetcode()) && activity.queryCount < 3) {
                        // Retcode -2 means the result is not final yet. It is asked again until
                        // queryCount reaches the limit; then the server's message ends the wait.
                        activity.handler.postDelayed(activity.orderQueryRunnable, PayTheBillActivity.totalQueryCount);
                    }
                    else { // failure or error, stop querying
                        // For example, retcode "-2" with queryCount at 3 lands here and shows the
                        // server's retmsg instead of the generic failure text; so does any retcode
                        // other than "0" or "-2".
                        activity.statusDialog.dismiss();
                        activity.showFinishDialog(status.getRetmsg());
                        activity.handler.removeCallbacks(activity.orderQueryRunnable);
                    }
                }
                else {
                    // to prevent forever loop
                    if (activity.queryCount >= 3) {
                        activity.statusDialog.dismiss();
                        activity.handler.removeCallbacks(activity.orderQueryRunnable);
                        activity.showFinishDialog("订单状态查询失败，请稍后再试！");
                    }
                    else
                        activity.handler.postDelayed(activity.orderQueryRunnable, PayTheBillActivity.totalQueryCount);
                }
            }
        }
        else if (payStatusRes.getStatusCode() == 401) {
            // A 401 ends polling and goes to login without waiting for the count limit.
            activity.statusDialog.dismiss();
            activity.handler.removeCallbacks(activity.orderQueryRunnable);
            activity.switchToLogin();
        }
        else {
            // to prevent forever loop
            if (activity.queryCount >= 3) {
                // With queryCount at 2 a failed reply still reposts; at 3 it stops here.
                activity.statusDialog.dismiss();
                activity.handler.removeCallbacks(activity.orderQueryRunnable);
                activity.showFinishDialog("订单状态查询失败，请稍后再试！");
            }
            else
                activity.handler.postDelayed(activity.orderQueryRunnable, PayTheBillActivity.totalQueryCount);
        }
    }
}
