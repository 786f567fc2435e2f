/*
 * Dialog button handler that closes its dialog and reopens the payment dialog through
 * showPayDialog, so the user can try again.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeRetryDismissListener implements DialogInterface.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargeRetryDismissListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.rechargeActivity.showPayDialog();
    }
}
