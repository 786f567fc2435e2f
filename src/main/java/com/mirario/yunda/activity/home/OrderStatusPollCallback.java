/*
 * Drives the order-status polling loop after a payment. Each reply either ends the loop or reposts
 * activity.timeoutTask on mainHandler, to run again after ScanToPayActivity.PAY_TIMEOUT. Retcode
 * "0" closes the query dialog, removes the pending task and opens the payment result. Empty
 * bodies, parse failures, null beans, unexpected HTTP codes and retcode "-2" retry while pollCount
 * is below 3 and otherwise stop with a failure message. HTTP 401 stops the loop and switches to
 * login. pollCount is only read here, so the limit depends on the activity advancing it elsewhere.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import util.StringUtils;

class OrderStatusPollCallback
        implements net.ResponseCallback {
    /**
     * The screen that owns the handler, the timeout task, the poll counter and the query dialog
     * that this callback controls.
     */
    final ScanToPayActivity activity;

    OrderStatusPollCallback(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void callback(Object response) {
        handleOrderStatusResponse((HttpResponse2) response);
    }

    public void handleOrderStatusResponse(HttpResponse2 response) {
        // While pollCancelled is set, the response is not examined; only the pending timeout
        // task is removed.
        if (activity.pollCancelled) {
            activity.mainHandler.removeCallbacks(activity.timeoutTask);
        } else {
            if (response.getCode() == 200) {
                String content = response.getContent();
                if (StringUtils.isEmpty(content)) {
                    // The retry rule repeats in several branches: pollCount 0, 1 or 2 reposts the
                    // task, while 3 or more stops. For example, at pollCount 2 another query is
                    // scheduled, and at 3 the failure dialog appears.
                    if (activity.pollCount >= 3) {
                        activity.queryDialog.dismiss();
                        // Removing any queued task before showing the dialog ensures that no retry
                        // fires after polling has ended.
                        activity.mainHandler.removeCallbacks(activity.timeoutTask);
                        activity.showMessageDialog("订单状态查询失败，请稍后再试！");
                    } else {
                        activity.mainHandler.postDelayed(activity.timeoutTask, ScanToPayActivity.PAY_TIMEOUT);
                    }
                } else {
                    Gson gson = new Gson();
                    RetCodeMsgBean bean;
                    try {
                        bean = gson.fromJson(content, RetCodeMsgBean.class);
                    } catch (Exception e) {
                        if (activity.pollCount >= 3) {
                            activity.queryDialog.dismiss();
                            activity.mainHandler.removeCallbacks(activity.timeoutTask);
                            activity.showMessageDialog("订单状态查询失败，请稍后再试！");
                        } else {
                            activity.mainHandler.postDelayed(activity.timeoutTask, ScanToPayActivity.PAY_TIMEOUT);
                        }
                        // bean is unassigned after a parse failure, so the method must return here
                        // rather than fall through.
                        return;
                    }
                    if (bean != null) {
                        if (!"0".equals(bean.getRetcode())) {
                            // Retcode "-2" schedules another query until the query count
                            // reaches the limit.
                            if ("-2".equals(bean.getRetcode()) && activity.pollCount < 3) {
                                activity.mainHandler.postDelayed(activity.timeoutTask, ScanToPayActivity.PAY_TIMEOUT);
                            } else {
                                // Any other non-zero retcode, or "-2" at the limit, stops polling
                                // and shows the server's message.
                                activity.queryDialog.dismiss();
                                activity.showMessageDialog(bean.getRetmsg());
                                activity.mainHandler.removeCallbacks(activity.timeoutTask);
                            }
                        } else {
                            // Success: the dialog closes and the pending task is cancelled first,
                            // so the result screen is not followed by another query.
                            activity.queryDialog.dismiss();
                            activity.mainHandler.removeCallbacks(activity.timeoutTask);
                            activity.openPayResult();
                        }
                    } else {
                        if (activity.pollCount >= 3) {
                            activity.queryDialog.dismiss();
                            activity.mainHandler.removeCallbacks(activity.timeoutTask);
                            activity.showMessageDialog("订单状态查询失败，请稍后再试！");
                        } else {
                            activity.mainHandler.postDelayed(activity.timeoutTask, ScanToPayActivity.PAY_TIMEOUT);
                        }
                    }
                }
            } else if (response.getCode() == 401) {
                // Polling stops on 401 regardless of pollCount, since the user must log in again.
                activity.queryDialog.dismiss();
                activity.mainHandler.removeCallbacks(activity.timeoutTask);
                activity.switchToLogin();
            } else {
                if (activity.pollCount >= 3) {
                    activity.queryDialog.dismiss();
                    activity.mainHandler.removeCallbacks(activity.timeoutTask);
                    activity.showMessageDialog("订单状态查询失败，请稍后再试！");
                } else {
                    activity.mainHandler.postDelayed(activity.timeoutTask, ScanToPayActivity.PAY_TIMEOUT);
                }
            }
        }
    }
}
