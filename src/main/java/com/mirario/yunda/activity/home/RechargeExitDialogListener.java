/*
 * Dialog button handler that dismisses the dialog and then finishes the recharge-type screen,
 * whichever button index it is attached to.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeExitDialogListener implements DialogInterface.OnClickListener {
    final RechargeTypeActivity activity;

    RechargeExitDialogListener(RechargeTypeActivity rechargeTypeActivity) {
        activity = rechargeTypeActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
