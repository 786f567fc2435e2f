/*
 * Confirms payment from the password dialog: only a six-character password is handed to the
 * activity's submitPayment, after which the dialog closes and the entry is reset.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

import util.StringUtils;

class ConfirmPayClickListener implements View.OnClickListener{
    final ScanToPayActivity activity;

    ConfirmPayClickListener(ScanToPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!StringUtils.isEmpty(activity.passwordView.getPassWord()) && activity.passwordView.getPassWord().length() == 6){
            // The focused view is read before dismiss(), while the dialog still holds focus.
            activity.hideKeyboard(activity.payDialog.getCurrentFocus());
            activity.submitPayment(activity.passwordView.getPassWord());
            activity.payDialog.dismiss();
            activity.passwordView.clearPassword();
            // Leaves the button in the same disabled, half-opacity state PayPasswordWatcher gives
            // an incomplete password.
            activity.nextStepButton.setClickable(false);
            activity.nextStepButton.setAlpha(0.5f);
        }
    }
}
