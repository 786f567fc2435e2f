/*
 * Cancel handler for the lost-card loading dialog: sets the activity's cancelled flag so
 * CardFoundCallback ignores the pending response, then dismisses the dialog.
 */
package com.mirario.yunda.activity.message;

import android.content.DialogInterface;

class CardFoundCancelListener implements DialogInterface.OnCancelListener {
    final CardFoundMsgAcitivity	activity;

    CardFoundCancelListener(CardFoundMsgAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
        dialog.dismiss();
    }
}
