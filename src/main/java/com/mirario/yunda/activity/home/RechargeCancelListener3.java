/*
 * When the dialog is cancelled, sets flagCheckCancelled so BankCardQueryCallback ignores a late
 * reply, then finishes the recharge-type screen.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeCancelListener3 implements DialogInterface.OnCancelListener {
    final RechargeTypeActivity activity;

    RechargeCancelListener3(RechargeTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.flagCheckCancelled = true;
        activity.finish();
    }
}
