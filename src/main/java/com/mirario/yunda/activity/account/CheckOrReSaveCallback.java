/*
 * Handles the save response for the check-or-reset activity's security questions. Unless
 * requestCancelled is set, it clears requestSent and reads a 200 body as a RetCodeMsgBean. A
 * retcode of "0" shows the completion message through showMessageDialogWithCode with code 1;
 * anything else shows the save-failure message. A 401 goes to login, and status 0 is reported as a
 * timeout. The loading dialog is dismissed on every path that runs.
 */
package com.mirario.yunda.activity.account;

import com.mirario.yunda.bean.RetCodeMsgBean;

class CheckOrReSaveCallback implements net.ResponseCallback {
    final SecurityQuestionCheckOrReActivity activity;

    CheckOrReSaveCallback(SecurityQuestionCheckOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((http.HttpResponse2) response);
    }

    public void handleResponse(http.HttpResponse2 httpResponse) {
        if (!activity.requestCancelled) {
            activity.requestSent = false;
            if (httpResponse.getStatusCode() == 200) {
                String body = httpResponse.getBody();
                if (util.StringUtils.isEmpty(body)) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("保存失败了，等会再试试吧！");
                    return;
                }
                try {
                    RetCodeMsgBean retCodeMsgBean = activity.gson.fromJson(body, RetCodeMsgBean.class);
                    // Calling equals on the literal "0" means a null retcode does not throw. Like
                    // a null bean, it falls through to the failure message.
                    if (retCodeMsgBean != null && "0".equals(retCodeMsgBean.getRetcode())) {
                        activity.showMessageDialogWithCode("密保问题设置完成，请您牢记您的答案！", 1);
                    } else {
                        activity.showSimpleMessageDialog("保存失败了，等会再试试吧！");
                    }
                } catch (Exception e) {
                    // Malformed JSON lands here and shows the same failure text as a non-zero
                    // retcode.
                    activity.showSimpleMessageDialog("保存失败了，等会再试试吧！");
                    e.printStackTrace();
                } finally {
                    activity.loadingDialog.dismiss();
                }
            } else if (httpResponse.getStatusCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else if (httpResponse.getStatusCode() == 0) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("保存失败了，请求超时，请稍后再试！");
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("保存失败了，等会再试试吧！");
            }
        }
    }
}
