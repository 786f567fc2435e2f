/*
 * Dialog button handler that dismisses its dialog and then calls showPayDialog(true) to show the
 * payment dialog again for another attempt.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class ScanToPayRetryListener implements DialogInterface.OnClickListener {
    final ScanToPayActivity activity;

    ScanToPayRetryListener(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showPayDialog(true);
    }
}
