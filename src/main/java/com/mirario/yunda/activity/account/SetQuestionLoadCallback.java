/*
 * Chooses between edit mode and first-time setup for SecurityQuestionSetOrReActivity, based on the
 * parsed check list. A 200 body is parsed into checkBeans and the screen layout is set. With three
 * or more entries, the activity enters edit mode, binds its check views and shows the first three
 * questions. Otherwise it binds the setup views and calls loadSecurityQuestions. A 401 goes to
 * login. Failures show showLoadErrorDialog, except status 0, which uses the simple message dialog
 * for a timeout.
 */
package com.mirario.yunda.activity.account;

import com.mirario.yunda.R;

class SetQuestionLoadCallback implements net.ResponseCallback {
    final SecurityQuestionSetOrReActivity activity;

    SetQuestionLoadCallback(SecurityQuestionSetOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((http.HttpResponse2) response);
    }

    public void handleResponse(http.HttpResponse2 httpResponse) {
        if (!activity.requestCancelled) {
            if (httpResponse.getStatusCode() == 200) {
                String body = httpResponse.getBody();
                if (util.StringUtils.isEmpty(body)) {
                    activity.loadingDialog.dismiss();
                    activity.showLoadErrorDialog("加载失败了");
                    return;
                }
                try {
                    activity.checkBeans = activity.gson.fromJson(body, new SetQuestionCheckListToken(this).getType());
                    // The layout is set before either bind method runs. It is set even when the
                    // parsed list is null or has fewer than three entries.
                    activity.setContentView(R.layout.activity_security_question_set_or_re);
                    if (activity.checkBeans != null && activity.checkBeans.size() >= 3) {
                        activity.isEditMode = true;
                        activity.bindCheckViews();
                        // Only indexes 0 to 2 are shown; a fourth or later entry is not displayed.
                        activity.question1Text.setText(activity.checkBeans.get(0).getQuestion());
                        activity.question2Text.setText(activity.checkBeans.get(1).getQuestion());
                        activity.question3Text.setText(activity.checkBeans.get(2).getQuestion());
                        activity.loadingDialog.dismiss();
                    } else {
                        // This branch does not dismiss the loading dialog.
                        activity.bindSetupViews();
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
                activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
            } else {
                activity.loadingDialog.dismiss();
                activity.showLoadErrorDialog("加载失败了");
            }
        }
    }
}
