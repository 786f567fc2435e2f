/*
 * Handles each response while the recharge order's status is being polled. A pollCount of 3 or
 * more marks the final attempt: before that, an empty body, unparsable JSON, a null parse, retcode
 * "-2" or a status other than 200 and 401 posts pollRunnable again after queryTimeout
 * milliseconds, and on the final attempt the same cases close queryDialog and show a failure
 * message. Every path that ends polling also removes pending pollRunnable posts. This callback
 * only reads pollCount and never changes it.
 */
package com.mirario.yunda.activity.home;

import net.ResponseCallback;
import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import http.HttpResponse2;
import util.StringUtils;

class RechargeOrderQueryCallback implements ResponseCallback
{
    /**
     * Activity whose pollHandler, pollRunnable, queryDialog, pollCount and pollCancelled this
     * callback reads and drives.
     */
    final RechargeActivity rechargeActivity;

    RechargeOrderQueryCallback(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void callback(Object result)
    {
        // The cast assumes an HttpResponse2; other result types throw ClassCastException.
        this.handleQueryResult((HttpResponse2)result);
    }

    public void handleQueryResult(HttpResponse2 result)
    {
        // pollCancelled means the user cancelled, so pending polls are removed and the result
        // is ignored.
        if(this.rechargeActivity.pollCancelled)
        {
            this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
        }
        else
        {
            int statusCode = result.getStatusCode();
            if(statusCode == 200)
            {
                String body = result.getBody();
                if(StringUtils.isEmpty(body))
                {
                    // Example: with pollCount 1 an empty body schedules another poll; with
                    // pollCount 3 it ends polling with the failure message.
                    if(this.rechargeActivity.pollCount >= 3)
                    {
                        this.rechargeActivity.queryDialog.dismiss();
                        this.rechargeActivity.showSimpleMessageDialog("订单状态查询失败，请稍后再试！");
                        this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
                    }
                    else
                    {
                        this.rechargeActivity.pollHandler.postDelayed(this.rechargeActivity.pollRunnable, RechargeActivity.queryTimeout);
                    }
                }
                else
                {
                    RetCodeMsgBean retCodeMsgBean = null;
                    Gson gson = new Gson();
                    // The two parse blocks differ only in what a parse failure does: it gives up
                    // on the final attempt and retries otherwise.
                    if(this.rechargeActivity.pollCount >= 3)
                    {
                        try
                        {
							retCodeMsgBean = gson.fromJson(body, RetCodeMsgBean.class);
                        }
                        catch(Exception e)
                        {
                            this.rechargeActivity.queryDialog.dismiss();
                            this.rechargeActivity.showSimpleMessageDialog("订单状态查询失败，请稍后再试！");
                            this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
                            return;
                        }
                    }
                    else
                    {
                        try
                        {
							retCodeMsgBean = gson.fromJson(body, RetCodeMsgBean.class);
                        }
                        catch(Exception e)
                        {
                            this.rechargeActivity.pollHandler.postDelayed(this.rechargeActivity.pollRunnable, RechargeActivity.queryTimeout);
                            return;
                        }
                    }

                    if(retCodeMsgBean != null)
                    {
                        if(!"0".equals(retCodeMsgBean.getRetcode()))
                        {
                            // Retcode "-2" means the order is still pending, so polling continues
                            // while fewer than 3 polls have run; other nonzero codes, and "-2"
                            // after that, end it with the server message.
                            if("-2".equals(retCodeMsgBean.getRetcode()) && this.rechargeActivity.pollCount < 3)
                            {
                                // Example: retcode "-2" with pollCount 2 posts another poll, while
                                // the same retcode with pollCount 3 shows retmsg and stops.
                                this.rechargeActivity.pollHandler.postDelayed(this.rechargeActivity.pollRunnable, RechargeActivity.queryTimeout);
                            }
                            else
                            {
                                this.rechargeActivity.queryDialog.dismiss();
                                this.rechargeActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                                this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
                            }
                        }
                        else
                        {
                            // Retcode "0" is the only success: polling stops and goToPayResult
                            // receives the server's successtime.
                            this.rechargeActivity.queryDialog.dismiss();
                            this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
                            this.rechargeActivity.goToPayResult(retCodeMsgBean.getSuccesstime());
                        }
                    }
                    else if(this.rechargeActivity.pollCount >= 3)
                    {
                        // A null parse result follows the same final-or-retry rule as an empty
                        // body.
                        this.rechargeActivity.queryDialog.dismiss();
                        this.rechargeActivity.showSimpleMessageDialog("订单状态查询失败，请稍后再试！");
                        this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
                    }
                    else
                    {
                        this.rechargeActivity.pollHandler.postDelayed(this.rechargeActivity.pollRunnable, RechargeActivity.queryTimeout);
                    }
                }
            }
            else if(statusCode == 401)
            {
                // A 401 stops polling whatever pollCount is and sends the user to login.
                this.rechargeActivity.queryDialog.dismiss();
                this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
                this.rechargeActivity.switchToLogin();
            }
            else if(this.rechargeActivity.pollCount >= 3)
            {
                // Other HTTP statuses follow the final-or-retry rule as well, so a failed request
                // is retried until the final attempt.
                this.rechargeActivity.queryDialog.dismiss();
                this.rechargeActivity.showSimpleMessageDialog("订单状态查询失败，请稍后再试！");
                this.rechargeActivity.pollHandler.removeCallbacks(this.rechargeActivity.pollRunnable);
            }
            else
            {
                this.rechargeActivity.pollHandler.postDelayed(this.rechargeActivity.pollRunnable, RechargeActivity.queryTimeout);
            }
        }

    }
}
