/*
 * Loads the recharge types, one per bound bank card, into the recharge screen's adapter. Replies
 * that arrive after cardListCancelled is set are ignored. On HTTP 200 the body is parsed into a
 * List<RechargeType> through RechargeTypeListToken, and the activity's rechargeTypes list is
 * replaced. Entries whose card number equals checkedCard are marked checked before the adapter is
 * notified. Empty results and 204 show a no-card toast, 401 switches to login, and other codes or
 * parse errors show a failure toast.
 */
package com.mirario.yunda.activity.home;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yunda.domain.RechargeType;

import java.util.List;

import http.HttpResponse2;
import util.StringUtils;

class RechargeTypeListCallback
        implements net.ResponseCallback {

    final RechargeTypeActivity activity;

    RechargeTypeListCallback(RechargeTypeActivity rechargeTypeActivity) {
        activity = rechargeTypeActivity;
    }

    public void callback(Object response) {
        handleRechargeTypeResponse((HttpResponse2) response);
    }

    public void handleRechargeTypeResponse(HttpResponse2 response) {
        if (activity.cardListCancelled)
            return;

        if (response.getCode() == 200) {
            String content = response.getContent();
            if (StringUtils.isEmpty(content)) {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                try {
                    // The TypeToken subclass carries the full generic type, which Gson needs;
                    // List.class alone would lose the RechargeType element type.
                    List<RechargeType> list = gson.fromJson(content, new RechargeTypeListToken(this).getType());
                    // Clearing comes before the emptiness check, so a null or empty reply leaves
                    // the adapter with no rows once it is notified below.
                    activity.rechargeTypes.clear();
                    if (list == null || list.size() == 0) {
                        activity.loadingDialog.dismiss();
                        Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!StringUtils.isEmpty(activity.checkedCard)) {
                            for (RechargeType type : list) {
                                // Every card that matches is checked, so duplicate entries of
                                // checkedCard all appear selected.
                                if (type.getBankcardno().equals(activity.checkedCard)) {
                                    type.setChecked(true);
                                }
                            }
                        }

                        activity.rechargeTypes.addAll(list);
                    }
                    activity.loadingDialog.dismiss();
                    activity.typeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity, "无法解析数据!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (response.getCode() == 204) {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT).show();
        } else if (response.getCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "请求失败了", Toast.LENGTH_SHORT).show();
        }
    }
}
