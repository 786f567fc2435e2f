/*
 * Loads the list of available security questions for SecurityQuestionActivity. Unless a cancel has
 * set requestCancelled, it clears questionsRequested and parses a 200 body into questionBeans.
 * From those beans it builds questionNames, the captions in server order for the choice dialog,
 * and questionDictMap, which maps each caption to its dictval. A 401 goes to login and status 0 is
 * reported as a timeout. An empty, unparsable or empty-list body, or any other status, shows the
 * load-failure message.
 */
package com.mirario.yunda.activity.account;

import java.util.ArrayList;
import java.util.HashMap;

class SecurityQuestionLoadCallback implements net.ResponseCallback {
    final SecurityQuestionActivity activity;

    SecurityQuestionLoadCallback(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((http.HttpResponse2) response);
    }

    public void handleResponse(http.HttpResponse2 httpResponse) {
        if (!activity.requestCancelled) {
            // Cleared on every response that is not cancelled, success or failure, before the
            // status is looked at.
            activity.questionsRequested = false;
            if (httpResponse.getStatusCode() == 200) {
                String body = httpResponse.getBody();
                if (util.StringUtils.isEmpty(body)) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了");
                    return;
                }
                try {
                    activity.questionBeans = activity.gson.fromJson(body, new QuestionListToken(this).getType());
                    if (activity.questionBeans != null && activity.questionBeans.size() > 0) {
                        // New instances replace the previous list and map, so a repeated load
                        // starts empty.
                        activity.questionNames = new ArrayList<String>();
                        activity.questionDictMap = new HashMap<String, String>();

                        for (int i = 0; i < activity.questionBeans.size(); i++) {
                            activity.questionNames.add(activity.questionBeans.get(i).getDictcaption());
                            // Captions are the keys, so duplicate captions keep only the last
                            // dictval, while the names list still holds each copy.
                            activity.questionDictMap.put(activity.questionBeans.get(i).getDictcaption(), activity.questionBeans.get(i).getId().getDictval());
                        }
                    } else {
                        activity.showSimpleMessageDialog("加载失败了");
                    }
                } catch (Exception e) {
                    activity.showSimpleMessageDialog("加载失败了");
                    e.printStackTrace();
                } finally {
                    // This runs after success, an empty list or an exception alike, so the loading
                    // dialog is closed on each of them.
                    activity.loadingDialog.dismiss();
                }
            } else if (httpResponse.getStatusCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else if (httpResponse.getStatusCode() == 0) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            }
        }
    }
}
