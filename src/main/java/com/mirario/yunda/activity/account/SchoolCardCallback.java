/*
 * Handles the school-card query response for SchoolCardActivity. A 200 body is parsed as a list of
 * LostCardBean. A non-empty list replaces the contents of cardList, and cardAdapter is then
 * notified so the rows redraw. An empty body, a null or empty list and a 204 all show the same
 * no-card message. A 401 goes to login and status 0 reports a timeout; parse errors and other
 * statuses show a query failure. It keeps no request-in-progress flag and builds its own Gson for
 * each response.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.LostCardBean;

import java.util.List;

class SchoolCardCallback implements net.ResponseCallback {
    final SchoolCardActivity activity;

    SchoolCardCallback(SchoolCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((http.HttpResponse2) response);
    }

    public void handleResponse(http.HttpResponse2 httpResponse) {
        // A set requestCancelled flag means the result is no longer wanted, so the response is dropped and
        // the dialog is left as it is.
        if (!activity.requestCancelled) {
            if (httpResponse.getStatusCode() == 200) {
                String body = httpResponse.getBody();
                if (util.StringUtils.isEmpty(body)) {
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("没有查询到校园卡");
                    return;
                }
                // A new Gson instance is created for each response instead of reusing a shared
                // one.
                Gson gson = new Gson();
                try {
                    List<LostCardBean> list = gson.fromJson(body, new SchoolCardListToken(this).getType());
                    if (list != null && list.size() > 0) {
                        // The list is refilled in place rather than replaced. A parse that throws
                        // never reaches this point, so the old rows stay as they were.
                        activity.cardList.clear();
                        activity.cardList.addAll(list);
                        activity.cardAdapter.notifyDataSetChanged();
                        activity.progressDialog.dismiss();
                    } else {
                        activity.progressDialog.dismiss();
                        activity.showSimpleMessageDialog("没有查询到校园卡");
                    }
                } catch (Exception e) {
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog("查询失败了!");
                }
            } else if (httpResponse.getStatusCode() == 204) {
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("没有查询到校园卡");
            } else if (httpResponse.getStatusCode() == 401) {
                activity.progressDialog.dismiss();
                activity.switchToLogin();
            } else if (httpResponse.getStatusCode() == 0) {
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("处理败了，请求超时，请稍后再试！");
            } else {
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog("查询失败了!");
            }
        }
    }
}
