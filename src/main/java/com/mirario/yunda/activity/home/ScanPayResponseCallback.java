/*
 * Reads the reply to a scan-to-pay request and picks the activity's next step. A 200 reply is
 * parsed into a RetCodeMsgBean. Retcode "0" either asks for the password (needpwdconfirm) or marks
 * the payment done and shows the result. Codes 901, 902 and 903 open the confirm, refund and
 * set-password dialogs, and any other code shows retmsg. A 401 goes to login. Any other status
 * resets the polling fields and starts an order-status query instead of failing. The loading
 * dialog is dismissed on every path.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class ScanPayResponseCallback implements ResponseCallback{
    final ScanToPayActivity activity;

    ScanPayResponseCallback(ScanToPayActivity activity){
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
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("未查询到付款状态，您可以稍后查询账单！");
            } else {
                Gson gs = new Gson();
                RetCodeMsgBean bean = null;
                try {
                    // A parse exception returns early with the parse message; a null result gets
                    // the same message at the end of this branch.
                    bean = gs.fromJson(body, RetCodeMsgBean.class);
                } catch (Exception ex) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，您可以稍后查询账单！");
                    return;
                }
                if (bean != null) {
                    // Retcodes are compared as strings; a null retcode counts as non-zero, matches
                    // none of 901, 903 or 902, and ends in the branch that shows retmsg.
                    if (!"0".equals(bean.getRetcode())) {
                        if ("901".equals(bean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            //confirm
                            activity.showConfirmDialog(bean.getRetmsg());
                        } else if ("903".equals(bean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showSetPasswordDialog();
                        } else if ("902".equals(bean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showRefundDialog(bean.getRetmsg());
                        } else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(bean.getRetmsg());
                        }
                    } else {
                        if (bean.isNeedpwdconfirm()) {
                            //password confirmation required
                            activity.loadingDialog.dismiss();
                            // The password entered in this dialog is submitted through
                            // ConfirmPayClickListener.
                            activity.showPayDialog(true);
                        } else {
                            activity.payDone = true;
                            activity.loadingDialog.dismiss();
                            // payRoute 4 opens the result screen; any other route shows the
                            // success view through showSuccessAndWait.
                            if(activity.payRoute == 4) {
                                activity.openPayResult();
                            }else {
                                activity.showSuccessAndWait();
                            }
                            activity.payDone = true;
                        }
                    }
                } else {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，您可以稍后查询账单！");
                }
            }
        }else if(r.getCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        }else {
            activity.loadingDialog.dismiss();
            // pollCount is zeroed and pollCancelled cleared before queryOrderStatus runs, so the
            // status query starts with a zero count and not cancelled.
            activity.pollCount = 0;
            activity.pollCancelled = false;
            activity.queryOrderStatus();
        }
    }
}
