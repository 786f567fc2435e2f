/*
 * Handles the account-balance reply for the scan-to-pay screen and decides whether the account
 * balance can be offered as a way to pay. On HTTP 200 it parses the body with Gson into an
 * AccountBean and compares the parsed balance with the activity's amount. A sufficient balance
 * enables the account row, shows the formatted balance and sets the activity's payRoute to 4. An
 * insufficient balance disables the row and dims it to 0.7 alpha. HTTP 401 sends the user to
 * login, and other codes only close the loading dialog.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.bean.AccountBean;

import http.HttpResponse2;
import util.StringUtils;

class AccountBalanceCallback
        implements net.ResponseCallback {

    /**
     * The owning screen, whose views, amount, payRoute and loading dialog this callback reads and
     * writes.
     */
    final ScanToPayActivity activity;

    AccountBalanceCallback(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    /**
     * Entry point from the network layer; the response is cast to HttpResponse2, so any other type
     * throws ClassCastException here.
     */
    public void callback(Object response) {
        handleAccountResponse((HttpResponse2) response);
    }

    public void handleAccountResponse(HttpResponse2 response) {
        if (response.getCode() == 200) {
            String content = response.getContent();
            if (StringUtils.isEmpty(content)) {
                activity.loadingDialog.dismiss();
            } else {
                Gson gson = new Gson();
                try {
                    AccountBean accountBean = gson.fromJson(content, AccountBean.class);
                    if (accountBean != null) {
                        if (!StringUtils.isEmpty(accountBean.getBalance())) {
                            // parseDouble throws NumberFormatException on a non-numeric balance;
                            // the catch below then only closes the dialog and leaves the row as it
                            // was.
                            double balance = Double.parseDouble(accountBean.getBalance());
                            // A balance equal to the amount counts as enough: with amount 20.0, a
                            // balance of 20.0 enables the row and 19.99 disables it.
                            if ((balance < 0) || balance < activity.amount) {
                                activity.accountText.setText("账户余额不足");
                                activity.rechargeAccountLayout.setClickable(false);
                                activity.rechargeAccountLayout.setEnabled(false);
                                activity.rechargeAccountLayout.setAlpha(0.7f);
                            } else {
                                activity.accountText.setText("账户余额 " + StringUtils.formatAmount(balance));
                                activity.rechargeAccountLayout.setClickable(true);
                                activity.rechargeAccountLayout.setEnabled(true);
                                activity.rechargeAccountLayout.setAlpha(1.0f);
                                activity.rechargeAccountImg.setVisibility(View.VISIBLE);
                                // Route 4 is set only in this branch; the insufficient branch
                                // leaves whatever route was chosen before.
                                activity.payRoute = 4;
                            }
                        }
                        activity.loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                }
            }
        } else if (response.getCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.loadingDialog.dismiss();
        }
    }
}
