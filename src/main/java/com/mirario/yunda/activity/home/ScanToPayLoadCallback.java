/*
 * Handles the reply to the request made before the payment dialog is shown. On HTTP 200 with a
 * parsable RetCodeMsgBean, retcode "0" opens the pay dialog with the stored refresh flag, "903"
 * opens the set-password dialog, and other codes show the server's message. Empty bodies, null
 * beans, parse errors and unexpected HTTP codes all show the same load-failed dialog, and 401
 * switches to login.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import util.StringUtils;

class ScanToPayLoadCallback
        implements net.ResponseCallback {
    final ScanToPayActivity activity;
    /**
     * Passed unchanged to showPayDialog, so the same callback class serves both a first opening
     * and a refresh of the pay dialog.
     */
    final boolean refresh;

    ScanToPayLoadCallback(ScanToPayActivity scanToPayActivity, boolean refresh) {
        this.activity = scanToPayActivity;
        this.refresh = refresh;
    }

    public void callback(Object response) {
        handleLoadResponse((HttpResponse2) response);
    }

    public void handleLoadResponse(HttpResponse2 response) {
        if (response.getCode() == 200) {
            String content = response.getContent();
            if (StringUtils.isEmpty(content)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            } else {
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean bean = gson.fromJson(content, RetCodeMsgBean.class);
                    if (bean != null) {
                        // The loading dialog closes before any follow-up dialog, whatever the
                        // retcode.
                        activity.loadingDialog.dismiss();
                        if ("0".equals(bean.getRetcode())) {
                            activity.showPayDialog(refresh);
                        } else if ("903".equals(bean.getRetcode())) {
                            activity.showSetPasswordDialog();
                        } else {
                            activity.showSimpleMessageDialog(bean.getRetmsg());
                        }
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("加载失败了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了");
                }
            }
        } else if (response.getCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
