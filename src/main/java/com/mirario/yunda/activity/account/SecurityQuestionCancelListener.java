package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Cancelling the dialog sets requestCancelled, which makes the pending load and check callbacks
 * ignore their responses.
 */
class SecurityQuestionCancelListener implements DialogInterface.OnCancelListener {
    final SecurityQuestionActivity activity;

    SecurityQuestionCancelListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.requestCancelled = true;
    }
}
