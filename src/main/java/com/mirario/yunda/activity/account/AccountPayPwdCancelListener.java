package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Here requestCancelled is the cancel flag that PayPwdQuestionCallback checks, so late replies
 * do nothing after the screen closes.
 */
class AccountPayPwdCancelListener implements DialogInterface.OnCancelListener {
    final AccountPayPwdForget forget;

    AccountPayPwdCancelListener(AccountPayPwdForget forget) {
        this.forget = forget;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        forget.requestCancelled = true;
        forget.finish();
    }
}
