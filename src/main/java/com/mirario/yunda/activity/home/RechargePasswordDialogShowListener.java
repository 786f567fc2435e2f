/*
 * Runs when its dialog is shown and forces pwdView's input view to take focus, so typing goes
 * straight to the password field.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargePasswordDialogShowListener implements DialogInterface.OnShowListener
{
    final RechargeActivity rechargeActivity;

    RechargePasswordDialogShowListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onShow(DialogInterface dialog)
    {
        this.rechargeActivity.pwdView.forceInputViewGetFocus();
    }
}
