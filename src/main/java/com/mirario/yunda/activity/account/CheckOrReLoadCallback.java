/*
 * Handles the response to the question-list request for the check-or-reset activity. Unless a
 * cancel has set requestCancelled, it parses a 200 body with gson into questionBeans. It then
 * rebuilds questionNames as captions in server order, and questionDictMap from each caption to its
 * dictval. A 401 sends the user to login, and a status of 0 is reported as a timeout. Any other
 * status, and an empty, unparsable or empty-list body, all show the load-failure message.
 */
package com.mirario.yunda.activity.account;

import java.util.ArrayList;
import java.util.HashMap;

class CheckOrReLoadCallback implements net.ResponseCallback {
    final SecurityQuestionCheckOrReActivity activity;

    CheckOrReLoadCallback(SecurityQuestionCheckOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((http.HttpResponse2) response);
    }

    public void handleResponse(http.HttpResponse2 httpResponse) {
        if (!activity.requestCancelled) {
            // This flag is reset on every response that is not cancelled, whether it succeeds or
            // fails.
            activity.requestSent = false;
            if (httpResponse.getStatusCode() == 200) {
                String body = httpResponse.getBody();
                if (util.StringUtils.isEmpty(body)) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了");
                    return;
                }
                try {
                    activity.questionBeans = activity.gson.fromJson(body, new CheckOrReQuestionListToken(this).getType());
                    if (activity.questionBeans != null && activity.questionBeans.size() > 0) {
                        activity.questionNames = new ArrayList<String>();
                        // Fresh containers replace the old ones, so a reload never adds to stale
                        // entries.
                        activity.questionDictMap = new HashMap<String, String>();

                        for (int i = 0; i < activity.questionBeans.size(); i++) {
                            activity.questionNames.add(activity.questionBeans.get(i).getDictcaption());
                            // If two beans share a caption, the name is listed twice, but the map
                            // keeps only the later dictval.
                            activity.questionDictMap.put(activity.questionBeans.get(i).getDictcaption(), activity.questionBeans.get(i).getId().getDictval());
                        }
                    } else {
                        activity.showSimpleMessageDialog("加载失败了");
                    }
                } catch (Exception e) {
                    activity.showSimpleMessageDialog("加载失败了");
                    e.printStackTrace();
                } finally {
                    // This runs whether the parse succeeded, found no entries or threw, so the
                    // loading dialog is closed on each of these paths.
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
