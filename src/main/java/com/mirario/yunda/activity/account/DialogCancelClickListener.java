/*
 * Closes the password dialog of GestureSetupActivity without verifying: it dismisses the dialog
 * and sets isBusy to false, the state in which InputDismissListener skips verifyLoginPassword.
 */
package com.mirario.yunda.activity.account;

import android.app.Dialog;
import android.view.View;

/**
 * Handles the cancel click of the password dialog in GestureSetupActivity.
 */
class DialogCancelClickListener implements View.OnClickListener {
    final GestureSetupActivity activity;
    final Dialog dialog;

    DialogCancelClickListener(GestureSetupActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.isBusy = false;
    }
}
