/*
 * Handles cancelling the payment-password dialog. It hides the keyboard using the dialog's focused
 * view, read while the dialog is still open, then dismisses it. It disables and dims the next-step
 * button, clears the password and asks the user to confirm giving up.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

class ScanToPayCancelClickListener implements View.OnClickListener {
    final ScanToPayActivity activity;

    ScanToPayCancelClickListener(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void onClick(View v) {
        activity.hideKeyboard(activity.payDialog.getCurrentFocus());
        activity.payDialog.dismiss();
        activity.nextStepButton.setClickable(false);
        activity.nextStepButton.setAlpha(0.5f);
        activity.passwordView.clearPassword();
        activity.showErrorDialog("确定放弃付款吗？");
    }
}
