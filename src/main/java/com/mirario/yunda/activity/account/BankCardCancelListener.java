package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Finishes MyBankCardActivity when its dialog is cancelled.
 */
class BankCardCancelListener implements DialogInterface.OnCancelListener {
    final MyBankCardActivity activity;

    BankCardCancelListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // requestCancelled is set before finish so a query response that arrives later is ignored by
        // BankCardQueryResponseCallback.
        activity.requestCancelled = true;
        activity.finish();
    }
}
