/*
 * When the dialog is cancelled, it dismisses the dialog and sets requestCancelled, which the load
 * and save callbacks check before they touch any activity state.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class CheckOrReDismissCancelListener implements DialogInterface.OnCancelListener {
    final SecurityQuestionCheckOrReActivity activity;

    CheckOrReDismissCancelListener(SecurityQuestionCheckOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.requestCancelled = true;
    }
}
