package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * Cancelling the query dialog sets pollCancelled, which the query callback takes as a stop
 * signal.
 */
class RechargeCancelListener2 implements DialogInterface.OnCancelListener
{
    final RechargeActivity rechargeActivity;

    RechargeCancelListener2(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        this.rechargeActivity.showSimpleMessageDialog("查询被取消");
        this.rechargeActivity.pollCancelled = true;
    }
}
