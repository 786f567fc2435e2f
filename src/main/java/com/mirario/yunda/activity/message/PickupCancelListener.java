/*
 * Cancel handler for the pickup-info loading dialog: sets cancelled so PickupCallback ignores the
 * late response, then dismisses the dialog.
 */
package com.mirario.yunda.activity.message;

import android.content.DialogInterface;

class PickupCancelListener implements DialogInterface.OnCancelListener {
    final CardPickupMsgAcitivity activity;

    PickupCancelListener(CardPickupMsgAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
        dialog.dismiss();
    }
}
