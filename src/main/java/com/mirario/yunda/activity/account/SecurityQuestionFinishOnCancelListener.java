package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Cancel marks requestCancelled so late callbacks are ignored, then leaves the activity.
 */
class SecurityQuestionFinishOnCancelListener implements DialogInterface.OnCancelListener {
    final SecurityQuestionActivity activity;

    SecurityQuestionFinishOnCancelListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.requestCancelled = true;
        activity.finish();
    }
}
