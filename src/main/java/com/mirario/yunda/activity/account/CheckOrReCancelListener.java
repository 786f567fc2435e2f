package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Cancel sets requestCancelled, which makes the pending load and save callbacks drop their responses.
 */
class CheckOrReCancelListener implements DialogInterface.OnCancelListener {
    final SecurityQuestionCheckOrReActivity activity;

    CheckOrReCancelListener(SecurityQuestionCheckOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.requestCancelled = true;
    }
}
