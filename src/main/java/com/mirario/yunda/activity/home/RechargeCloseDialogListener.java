/*
 * Dialog button handler that closes its dialog and does nothing else to RechargeActivity.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeCloseDialogListener implements DialogInterface.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargeCloseDialogListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
    }
}
