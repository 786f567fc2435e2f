/*
 * Dialog button handler for EmailMngActivity that dismisses the clicked dialog and then finishes
 * the activity; the index of the clicked button is ignored.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and finishes EmailMngActivity.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
    final EmailMngActivity activity;

    FinishOnClickListener(EmailMngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
