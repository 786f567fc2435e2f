/*
 * On cancel, it dismisses the dialog and sets requestCancelled, so the load and verify callbacks
 * skip handling their responses.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class SetQuestionCancelListener implements DialogInterface.OnCancelListener {
    final SecurityQuestionSetOrReActivity activity;

    SetQuestionCancelListener(SecurityQuestionSetOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.requestCancelled = true;
    }
}
