/*
 * Negative-button handler for the call confirmation: dismisses the activity's loading dialog,
 * while the confirmation itself closes as AlertDialog buttons do by default.
 */
package com.mirario.yunda.activity.message;

import android.content.DialogInterface;

class PickupCancelClickListener implements DialogInterface.OnClickListener {
    final CardPickupMsgAcitivity activity;

    PickupCancelClickListener(CardPickupMsgAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingDialog.dismiss();
    }
}
