/*
 * Turns the bound-bank-card query response into the list MyBankCardActivity shows. callback casts
 * the result to HttpResponse2, and handleQueryResponse branches on the status code. A 200 body is
 * parsed by Gson into RechargeType items that replace activity.rechargeTypes; the card equal to
 * activity.checkedCard is marked as checked, and then the adapter is told to redraw. Every handled
 * path dismisses activity.loadingDialog, 401 hands over to switchToLogin, and the other statuses
 * show a toast.
 */
package com.mirario.yunda.activity.account;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yunda.domain.RechargeType;

import java.util.List;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles the bound bank card query response for MyBankCardActivity.
 */
@SuppressWarnings("unchecked")
class BankCardQueryResponseCallback implements ResponseCallback {
    final MyBankCardActivity activity;

    BankCardQueryResponseCallback(MyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        this.handleQueryResponse((HttpResponse2) result);
    }

    public void handleQueryResponse(HttpResponse2 response) {
        // Once BankCardCancelListener has set requestCancelled, the whole response is dropped, so
        // nothing touches the finishing activity's dialog, list or adapter.
        if (!activity.requestCancelled) {
            String content;
            Gson gson;
            if (response.getStatusCode() == 200) {
                content = response.getContent();
                if (StringUtils.isEmpty(content)) {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT).show();
                } else {
                    gson = new Gson();
                    try {
                        // The TypeToken subclass carries the generic List<RechargeType> type that
                        // Gson needs, since a plain List.class would lose the element type.
                        List<RechargeType> typeVOs = (List) gson.fromJson(content,
                                new BankCardRechargeTypeToken(this).getType());
                        // The old list is cleared before the size check, so an empty or null
                        // result leaves the screen with no cards rather than stale ones.
                        activity.rechargeTypes.clear();
                        if (typeVOs != null && typeVOs.size() != 0) {
                            // Matching uses the exact card number, and with no checkedCard no item
                            // is marked.
                            if (!StringUtils.isEmpty(activity.checkedCard)) {
                                for (RechargeType item : typeVOs) {
                                    if (item.getBankcardno().equals(activity.checkedCard)) {
                                        item.setChecked(true);
                                    }
                                }
                            }
                            activity.rechargeTypes.addAll(typeVOs);
                        } else {
                            activity.loadingDialog.dismiss();
                            Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT).show();
                        }
                        activity.loadingDialog.dismiss();
                        activity.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        activity.loadingDialog.dismiss();
                        Toast.makeText(activity, "无法解析数据!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (response.getStatusCode() == 204) {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT).show();
            } else if (response.getStatusCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else if (response.getStatusCode() == 0) {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "请求超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "请求失败了", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
