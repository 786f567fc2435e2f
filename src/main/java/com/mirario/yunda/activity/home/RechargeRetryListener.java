/*
 * Dialog button handler that dismisses its dialog and calls showPayDialog, bringing the payment
 * dialog back for another attempt.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeRetryListener implements DialogInterface.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargeRetryListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.rechargeActivity.showPayDialog();
    }
}
