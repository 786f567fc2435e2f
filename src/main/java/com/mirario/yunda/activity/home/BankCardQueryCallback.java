/*
 * Handles the bank-card query reply for the recharge-type screen and picks the next step from two
 * string fields of the parsed BankCardBean. Replies that arrive after flagCheckCancelled is set
 * are dropped. With retcode "0", a card flag other than "1" together with a positive card count
 * opens the inactive-card dialog; otherwise the activity loads its bank cards. HTTP 204 and
 * unexpected codes show a toast, and 401 switches to login.
 */
package com.mirario.yunda.activity.home;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yunda.bean.BankCardBean;

import http.HttpResponse2;
import util.StringUtils;

class BankCardQueryCallback
        implements net.ResponseCallback {

    final RechargeTypeActivity activity;

    BankCardQueryCallback(RechargeTypeActivity rechargeTypeActivity) {
        activity = rechargeTypeActivity;
    }

    public void callback(Object response) {
        handleBankCardResponse((HttpResponse2) response);
    }

    public void handleBankCardResponse(HttpResponse2 response) {
        // RechargeCancelListener3 sets this flag and finishes the screen, so returning here keeps
        // a late reply from updating a screen that is closing.
        if (activity.flagCheckCancelled)
            return;

        if (response.getCode() == 200) {
            String content = response.getContent();
            if (StringUtils.isEmpty(content)) {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "查询银行卡信息失败!", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                try {
                    BankCardBean bean = gson.fromJson(content, BankCardBean.class);
                    if (bean != null && "0".equals(bean.getRetcode())) {
                        String bankcardflag = bean.getBankcardflag();
                        String bankcardcnt = bean.getBankcardcnt();
                        // If either field is empty, no dialog or list load follows; only the
                        // loading dialog is closed.
                        if (!StringUtils.isEmpty(bankcardflag) && !StringUtils.isEmpty(bankcardcnt)) {
                            // Integer.valueOf throws on a non-numeric count, which ends in the
                            // load-failed dialog. Example: flag "0" with count "2" opens the
                            // inactive-card dialog; flag "1" with count "2" loads the cards.
                            if (!"1".equals(bankcardflag) && Integer.valueOf(bankcardcnt) > 0) {
                                activity.showInactiveCardDialog();
                            } else {
                                activity.loadBankCards();
                            }
                        }
                        activity.loadingDialog.dismiss();
                    } else {
                        // A null bean or a non-zero retcode closes the loading dialog without any
                        // message.
                        activity.loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了！");
                }
            }
        } else if (response.getCode() == 204) {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "查询银行卡信息失败！", Toast.LENGTH_SHORT).show();
        } else if (response.getCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "请求失败了", Toast.LENGTH_SHORT).show();
        }
    }
}
