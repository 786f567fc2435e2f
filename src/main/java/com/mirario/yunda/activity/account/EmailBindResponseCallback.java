/*
 * Applies the bound-email query result to EmailMngActivity. callback casts the result to
 * HttpResponse2, and handleBindResponse parses a 200 body as a RetCodeMsgBean. Retcode "0" means
 * an email is bound and its address arrives in retmsg; any other retcode means none is bound.
 * These two outcomes switch the screen between its rebind and bind layouts. Every other path
 * (empty body, null or unparsable bean, other statuses) dismisses activity.loadingDialog and
 * either shows an error dialog or, on 401, calls switchToLogin.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles the bound-email query response for EmailMngActivity.
 */
class EmailBindResponseCallback implements ResponseCallback {
    final EmailMngActivity activity;

    EmailBindResponseCallback(EmailMngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        this.handleBindResponse((HttpResponse2) result);
    }

    public void handleBindResponse(HttpResponse2 response) {
        String content;
        Gson gson;
        if (response.getStatusCode() == 200) {
            content = response.getContent();
            if (!StringUtils.isEmpty(content)) {
                gson = new Gson();
                try {
                    RetCodeMsgBean ret = gson.fromJson(content, RetCodeMsgBean.class);
                    if (ret != null) {
                        // Written as "0".equals(...) so that a null retcode falls to the unbound
                        // branch instead of throwing.
                        if ("0".equals(ret.getRetcode())) {
                            activity.oldEmail = ret.getRetmsg();
                            activity.oldEmailText.setText(activity.oldEmail);
                            activity.nextStepLayout.setEnabled(true);
                            activity.emailReornewText.setText("重新绑定");
                            // 0 and 8 are View.VISIBLE and View.GONE, so the current address and
                            // the login password field appear only when an email is bound.
                            activity.oldEmailLayout.setVisibility(0);
                            activity.emailLoginPwdLayout.setVisibility(0);
                            activity.isEmailBound = true;
                            activity.loadingDialog.dismiss();
                        } else {
                            activity.oldEmail = null;
                            activity.oldEmailText.setText(null);
                            activity.emailReornewText.setText("绑定邮箱");
                            activity.oldEmailLayout.setVisibility(8);
                            activity.emailLoginPwdLayout.setVisibility(8);
                            // The next step is enabled in both branches, so the user can go on
                            // whether binding anew or rebinding.
                            activity.nextStepLayout.setEnabled(true);
                            activity.loadingDialog.dismiss();
                        }
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("加载失败了！");
                    }
                } catch (Exception e) {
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
            // A status of 0 is reported with the timeout message.
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
