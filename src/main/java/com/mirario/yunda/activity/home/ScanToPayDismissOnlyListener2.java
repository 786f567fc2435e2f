/*
 * Dialog button handler for the scan-to-pay screen; pressing any of its buttons just dismisses the
 * dialog without other effects.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class ScanToPayDismissOnlyListener2 implements DialogInterface.OnClickListener {
    final ScanToPayActivity activity;

    ScanToPayDismissOnlyListener2(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
