/*
 * Once the pay dialog is on screen, forces focus into the password view's input so that entry can
 * begin at once.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class PayDialogShowListener implements DialogInterface.OnShowListener{
    final ScanToPayActivity activity;

    PayDialogShowListener(ScanToPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.passwordView.forceInputViewGetFocus();
    }
}
