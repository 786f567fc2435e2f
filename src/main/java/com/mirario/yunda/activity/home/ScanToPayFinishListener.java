/*
 * Dialog button handler that dismisses the dialog and then finishes the scan-to-pay activity,
 * whichever button was pressed.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class ScanToPayFinishListener implements DialogInterface.OnClickListener {
    final ScanToPayActivity activity;

    ScanToPayFinishListener(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
