/*
 * Button handler that closes its dialog and then switches the scan-to-pay activity to the
 * AccountPayPwdForget screen.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

import com.mirario.yunda.activity.account.AccountPayPwdForget;

class ScanPayLoginRedirectListener implements DialogInterface.OnClickListener{
    final ScanToPayActivity activity;

    ScanPayLoginRedirectListener(ScanToPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.switchTo(AccountPayPwdForget.class);
    }
}
