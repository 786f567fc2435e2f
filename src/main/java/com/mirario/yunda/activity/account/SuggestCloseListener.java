/*
 * Dialog button listener for SuggestActivity that dismisses the dialog and then finishes the
 * activity, closing the suggestion screen.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class SuggestCloseListener implements DialogInterface.OnClickListener {
    final SuggestActivity activity;

    SuggestCloseListener(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
