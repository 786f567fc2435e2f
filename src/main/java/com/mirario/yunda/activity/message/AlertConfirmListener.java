/*
 * Button handler that dismisses its dialog and then finishes the CardPickupMsgAcitivity it was
 * built with, so confirming the alert closes the screen.
 */
package com.mirario.yunda.activity.message;

import android.content.DialogInterface;

class AlertConfirmListener implements DialogInterface.OnClickListener {
    final CardPickupMsgAcitivity activity;

    AlertConfirmListener(CardPickupMsgAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
