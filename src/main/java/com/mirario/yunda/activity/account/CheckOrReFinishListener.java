/*
 * Button listener that closes the activity on any click. It ignores both the dialog and the
 * clicked button index.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class CheckOrReFinishListener implements DialogInterface.OnClickListener {
    final SecurityQuestionCheckOrReActivity activity;

    CheckOrReFinishListener(SecurityQuestionCheckOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
