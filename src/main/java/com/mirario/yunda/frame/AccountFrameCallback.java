/*
 * Applies the reply to an account-info request to an AccountFrame. The frame's requesting flag is
 * cleared first on every reply, so the next request can start whatever the status. On a 200 reply
 * the JSON body is parsed into an AccountBean, and each non-empty field updates the frame's views.
 * The username, card counts and bank-card flag are also written to the account store, but only
 * when they differ from the values the frame holds. A 401 reply asks the frame to show its
 * expired-login prompt, and other statuses only clear the flag.
 */
package com.mirario.yunda.frame;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.db.DataKeys;

import com.google.gson.Gson;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.AccountBean;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class AccountFrameCallback implements ResponseCallback {

    final AccountFrame accountFrame;

    AccountFrameCallback(AccountFrame frame) {
        accountFrame = frame;
    }

    @Override
    public void callback(Object obj) {
        // The cast expects the network layer to pass an HttpResponse2; any other object throws
        // ClassCastException here, outside the try block below.
        HttpResponse2 response = (HttpResponse2) obj;
        handleResponse(response);
    }

    public void handleResponse(HttpResponse2 response) {
        // Cleared before any status check, so 401 replies, failures and unparseable bodies all
        // release the flag as well.
        accountFrame.requesting = false;

        if (response.getStatusCode() == 200) {
            String resp = response.getBody();
            if (!StringUtils.isEmpty(resp)) {
                Gson gson = new Gson();
                // Any parse or view exception is caught below and only printed, and updates
                // already applied earlier in this block stay applied.
                try {
                    AccountBean accountBean = gson.fromJson(resp, AccountBean.class);
                    if (accountBean != null) {
                        if (!StringUtils.isEmpty(accountBean.getBalance())) {
                            // refresh balance
                            accountFrame.spareText = accountBean.getBalance();
                            // The raw balance string is kept in spareText and only its formatted
                            // form is shown; unlike the fields below, it is refreshed on every
                            // non-empty value.
                            accountFrame.balanceView.setText(StringUtils.formatAmount(accountFrame.spareText));
                        }

                        // The name is compared with the frame's username field; the view and the
                        // stored name change only when they differ.
                        if (!StringUtils.isEmpty(accountBean.getAccname()) && !accountBean.getAccname().equals(accountFrame.username)) {
                            // refresh username
                            accountFrame.usernameView.setText(accountBean.getAccname());
                            accountFrame.accountManager.putValue(DataKeys.UserInfoKey.username.toString(),
                                            accountBean.getAccname());
                        }

                        // Records a count change in this reply so the flag block below also
                        // redraws when the flag itself is unchanged. For example, if the flag
                        // stays "0" and the count goes from "0" to "2", the view switches from the
                        // plain count to the grey prompt.
                        boolean bankCardsChanged = false;
                        if (!StringUtils.isEmpty(accountBean.getBankcards()) && !accountBean.getBankcards().equals(accountFrame.bankCardCount)) {
                            // refresh bankcard count
                            bankCardsChanged = true;
                            accountFrame.bankCardCount = accountBean.getBankcards();
                            accountFrame.accountManager.putValue(DataKeys.UserInfoKey.bankcardcnt.toString(),
                                            accountBean.getBankcards());
                        }

                        if (!StringUtils.isEmpty(accountBean.getSchoolcards()) && !accountBean.getSchoolcards().equals(accountFrame.schoolCardCount)) {
                            // refresh schoolcard count
                            accountFrame.schoolCardCount = accountBean.getSchoolcards();
                            accountFrame.schoolCardsView.setText(accountBean.getSchoolcards() + "张");
                            accountFrame.accountManager.putValue(DataKeys.UserInfoKey.schoolcardcnt.toString(),
                                            accountBean.getSchoolcards());
                        }

                        // Runs when the flag is non-empty and either the flag or, just above, the
                        // card count changed.
                        if (!StringUtils.isEmpty(accountBean.getBankcardflag()) && (bankCardsChanged || !accountBean.getBankcardflag().equals(accountFrame.bankCardFlag))) {
                            // refresh bankcard flag
                            if (accountBean.getBankcardflag().equals("1") || Integer.valueOf(accountBean.getBankcards()) == 0) {
                                accountFrame.bankCardsView.setTextColor(0xFF000000);
                                accountFrame.bankCardsView.setText(accountBean.getBankcards() + "张");
                                accountFrame.bankCardHint.setVisibility(View.GONE);
                            } else {
                                accountFrame.bankCardsView.setTextColor(0xFFA2A2A2);
                                accountFrame.bankCardsView.setText("前去激活");
                                accountFrame.bankCardHint.setVisibility(View.VISIBLE);
                            }
                            accountFrame.bankCardFlag = accountBean.getBankcardflag();
                            accountFrame.accountManager.putValue(DataKeys.UserInfoKey.bankcardflag.toString(),
                                            accountBean.getBankcardflag());
                        }

                        // Checked on every parsed reply, not only on change: the hint shows
                        // whenever the email field is empty.
                        if (StringUtils.isEmpty(accountBean.getEmail())) {
                            accountFrame.accountHintView.setVisibility(View.VISIBLE);
                        } else {
                            accountFrame.accountHintView.setVisibility(View.GONE);
                        }

                        if (!StringUtils.isEmpty(accountBean.getSex())) {
                            // Any non-empty value other than the one compared here falls to the
                            // else branch and gets the second drawable.
                            if ("男".equals(accountBean.getSex())) {
                                Drawable maleDrawable = accountFrame.getResources().getDrawable(R.drawable.nanxing);
                                // setCompoundDrawables draws using the drawable's own bounds, so
                                // these must be set first, here to a 34 by 34 pixel box.
                                maleDrawable.setBounds(0, 0, 34, 34);
                                accountFrame.usernameView.setCompoundDrawables(null, null, maleDrawable, null);
                            } else {
                                Drawable femaleDrawable = accountFrame.getResources().getDrawable(R.drawable.nvxing);
                                femaleDrawable.setBounds(0, 0, 34, 34);
                                accountFrame.usernameView.setCompoundDrawables(null, null, femaleDrawable, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (response.getStatusCode() == 401) {
            // A 401 skips parsing entirely.
            accountFrame.showExpiredLogin();
        }
    }
}
