/*
 * Cancelling the dialog, for example with the back key, sets cardListCancelled before
 * RechargeTypeActivity finishes, so any code that reads the flag sees the cancellation.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeTypeCancelListener implements DialogInterface.OnCancelListener
{
    final RechargeTypeActivity rechargeTypeActivity;

    RechargeTypeCancelListener(RechargeTypeActivity rechargeTypeActivity)
    {
        this.rechargeTypeActivity = rechargeTypeActivity;
    }

    public void onCancel(DialogInterface dialog)
    {
        this.rechargeTypeActivity.cardListCancelled = true;
        this.rechargeTypeActivity.finish();
    }
}
