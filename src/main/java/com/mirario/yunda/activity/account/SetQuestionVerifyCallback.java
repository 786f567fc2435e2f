/*
 * Handles the verification response for SecurityQuestionSetOrReActivity. It clears requestInFlight
 * first, then, unless requestCancelled is set, reads a 200 body as a RetCodeMsgBean. A retcode of
 * "0" opens SecurityQuestionCheckOrReActivity with the extra setNewQue set to true and finishes
 * this activity. Any other retcode shows the server's retmsg. An empty body, a null or unparsable
 * bean, status 0 (shown as a timeout) and other statuses show the verification-failure message; a
 * 401 goes to login.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.mirario.yunda.bean.RetCodeMsgBean;

class SetQuestionVerifyCallback implements net.ResponseCallback {
    final SecurityQuestionSetOrReActivity activity;

    SetQuestionVerifyCallback(SecurityQuestionSetOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((http.HttpResponse2) response);
    }

    public void handleResponse(http.HttpResponse2 httpResponse) {
        // The flag is cleared before the cancel check, unlike the flag resets in the other
        // callbacks. So a cancelled request also stops counting as in flight.
        activity.requestInFlight = false;
        if (!activity.requestCancelled) {
            if (httpResponse.getStatusCode() == 200) {
                String body = httpResponse.getBody();
                if (util.StringUtils.isEmpty(body)) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("验证失败了");
                    return;
                }
                try {
                    RetCodeMsgBean retCodeMsgBean = activity.gson.fromJson(body, RetCodeMsgBean.class);
                    // Gson returns null for a body such as "null", which is why this branch is
                    // separate.
                    if (retCodeMsgBean == null) {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("验证失败了");
                    } else if ("0".equals(retCodeMsgBean.getRetcode())) {
                        activity.loadingDialog.dismiss();
                        Intent intent = new Intent(activity, SecurityQuestionCheckOrReActivity.class);
                        intent.putExtra("setNewQue", true);
                        activity.startActivity(intent);
                        // Finishing after startActivity keeps this screen from staying on the back
                        // stack.
                        activity.finish();
                    } else {
                        activity.loadingDialog.dismiss();
                        // For any non-zero retcode, the server's own message text is shown as it
                        // is.
                        activity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("验证失败了");
                }
            } else if (httpResponse.getStatusCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else if (httpResponse.getStatusCode() == 0) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("验证失败了，请求超时，请稍后再试！");
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("验证失败了");
            }
        }
    }
}
