/*
 * Dismiss hook of the password dialog: verifyLoginPassword runs with the entered text only when
 * isBusy is true, which InputConfirmClickListener sets and DialogCancelClickListener clears, so
 * cancelling skips the check.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Triggers the password verification when the confirmed dialog is dismissed.
 */
class InputDismissListener implements DialogInterface.OnDismissListener {
    final GestureSetupActivity activity;
    final EditText input;

    InputDismissListener(GestureSetupActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.isBusy) {
            activity.verifyLoginPassword(input.getText().toString());
        }
    }
}
