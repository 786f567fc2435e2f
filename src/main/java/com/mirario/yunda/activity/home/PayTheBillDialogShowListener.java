package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * Force the input view to get focus and pop up the keyboard.
 *
 */
class PayTheBillDialogShowListener implements DialogInterface.OnShowListener {

    final PayTheBillActivity activity;

    PayTheBillDialogShowListener(PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.passwordFrame.forceInputViewGetFocus();
    }
}
