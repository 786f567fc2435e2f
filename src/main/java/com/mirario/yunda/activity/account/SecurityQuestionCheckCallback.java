/*
 * Decides from a list of QuestionCheckBean entries whether security questions are already in
 * place. When a 200 body holds three or more entries, it opens AccountPayPwdSet and finishes this
 * activity. With fewer entries, it calls loadSecurityQuestions on the activity to begin setup. An
 * empty or unparsable body, status 0 (shown as a timeout) and any other status all go through
 * showLoadErrorDialog. A 401 goes to login.
 */
package com.mirario.yunda.activity.account;

class SecurityQuestionCheckCallback implements net.ResponseCallback {
    final SecurityQuestionActivity activity;

    SecurityQuestionCheckCallback(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((http.HttpResponse2) response);
    }

    public void handleResponse(http.HttpResponse2 httpResponse) {
        // Ignored once requestCancelled is set by a cancel.
        if (!activity.requestCancelled) {
            if (httpResponse.getStatusCode() == 200) {
                String body = httpResponse.getBody();
                if (util.StringUtils.isEmpty(body)) {
                    activity.loadingDialog.dismiss();
                    activity.showLoadErrorDialog("加载失败了");
                    return;
                }
                try {
                    java.util.List<com.mirario.yunda.bean.QuestionCheckBean> checkBeans =
                            activity.gson.fromJson(body, new QuestionCheckListToken(this).getType());
                    // Three is the threshold. For example, two entries, or a null list parsed from
                    // a body of "null", take the else branch and start loading questions instead.
                    if (checkBeans != null && checkBeans.size() >= 3) {
                        activity.loadingDialog.dismiss();
                        activity.switchTo(AccountPayPwdSet.class);
                        // Finishing after switchTo takes this activity off the back stack.
                        activity.finish();
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.loadSecurityQuestions();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showLoadErrorDialog("加载失败了");
                }
            } else if (httpResponse.getStatusCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else if (httpResponse.getStatusCode() == 0) {
                activity.loadingDialog.dismiss();
                activity.showLoadErrorDialog("加载失败了，请求超时，请稍后再试！");
            } else {
                activity.loadingDialog.dismiss();
                activity.showLoadErrorDialog("加载失败了");
            }
        }
    }
}
