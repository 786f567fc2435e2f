/*
 * Confirm button of the password dialog in GestureSetupActivity. With empty input it greys out and
 * disables the button. Otherwise it calls hiddenInput, marks the activity busy and dismisses the
 * dialog, which lets InputDismissListener start the check.
 */
package com.mirario.yunda.activity.account;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import util.StringUtils;

/**
 * Handles the confirm click of the password dialog in GestureSetupActivity.
 */
class InputConfirmClickListener implements View.OnClickListener {
    final GestureSetupActivity activity;
    final EditText input;
    final View confirmButton;
    final Dialog dialog;

    InputConfirmClickListener(GestureSetupActivity activity, EditText input,
            View confirmButton, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.confirmButton = confirmButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.isEmpty(input.getText().toString())) {
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        } else {
            activity.hiddenInput();
            // isBusy is set before dismiss because InputDismissListener reads it on dismissal to
            // decide whether to verify.
            activity.isBusy = true;
            dialog.dismiss();
        }
    }
}
