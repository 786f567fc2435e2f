/*
 * Dialog button handler whose sole effect is to dismiss the dialog that was clicked, leaving
 * RechargeActivity unchanged.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeDialogDismissListener implements DialogInterface.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargeDialogDismissListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
    }
}
