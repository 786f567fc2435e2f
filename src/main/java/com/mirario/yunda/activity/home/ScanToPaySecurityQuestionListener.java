/*
 * Dialog button handler that closes the dialog and then asks the scan-to-pay activity to switch to
 * the security-question screen, whichever button was pressed.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

import com.mirario.yunda.activity.account.SecurityQuestionActivity;

class ScanToPaySecurityQuestionListener implements DialogInterface.OnClickListener {
    final ScanToPayActivity activity;

    ScanToPaySecurityQuestionListener(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.switchTo(SecurityQuestionActivity.class);
    }
}
