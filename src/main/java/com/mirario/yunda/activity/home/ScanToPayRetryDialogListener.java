/*
 * Dialog button handler that closes the dialog and reopens the payment dialog with refresh set to
 * true, so the user can try again.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class ScanToPayRetryDialogListener implements DialogInterface.OnClickListener {
    final ScanToPayActivity activity;

    ScanToPayRetryDialogListener(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showPayDialog(true);
    }
}
