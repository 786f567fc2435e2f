/*
 * Dialog button handler that closes the dialog and opens the bank-card binding screen, passing the
 * boolean extra "fromRecharge" as true so that screen knows it was opened from recharge.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirario.yunda.activity.account.BindBankCardActivity;

class BindCardDialogClickListener implements DialogInterface.OnClickListener {
    final RechargeTypeActivity activity;

    BindCardDialogClickListener(RechargeTypeActivity rechargeTypeActivity) {
        activity = rechargeTypeActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity,BindBankCardActivity.class);
        intent.putExtra("fromRecharge",true);
        activity.startActivity(intent);
    }
}
