/*
 * Reports the outcome of an email request from EmailMngActivity. handleUnbindResponse reads a 200
 * body as a RetCodeMsgBean and passes the server's retmsg to a dialog: showMessageDialog when
 * retcode is "0", showSimpleMessageDialog otherwise. Empty bodies, null or unparsable beans and
 * non-200 statuses show fixed failure text, except 401, which calls switchToLogin. Every path
 * first dismisses activity.loadingDialog.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles the response of an email request sent from EmailMngActivity.
 */
class EmailUnbindResponseCallback implements ResponseCallback {
    final EmailMngActivity activity;

    EmailUnbindResponseCallback(EmailMngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        this.handleUnbindResponse((HttpResponse2) result);
    }

    public void handleUnbindResponse(HttpResponse2 response) {
        String content;
        Gson gson;
        if (response.getStatusCode() == 200) {
            content = response.getContent();
            if (!StringUtils.isEmpty(content)) {
                gson = new Gson();
                try {
                    RetCodeMsgBean ret = gson.fromJson(content, RetCodeMsgBean.class);
                    if (ret != null) {
                        if ("0".equals(ret.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            // Success is the only outcome routed through showMessageDialog; every
                            // error, including a non-zero retcode, uses showSimpleMessageDialog.
                            activity.showMessageDialog(ret.getRetmsg());
                        } else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(ret.getRetmsg());
                        }
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("加载失败了！");
                    }
                } catch (Exception e) {
                    // Gson parse errors and any other exception from building the bean end here,
                    // and the stack trace is printed before the generic failure dialog.
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了！");
                }
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了！");
            }
        } else if (response.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else if (response.getStatusCode() == 0) {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
