/*
 * Positive-button handler for the call confirmation: starts an ACTION_CALL intent for tel: plus
 * the activity's phone field, which is set when the call button is tapped, then dismisses the
 * activity's loading dialog.
 */
package com.mirario.yunda.activity.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {
    final CardPickupMsgAcitivity	activity;

    CallClickListener(CardPickupMsgAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + activity.phone));
        activity.startActivity(callIntent);
        activity.loadingDialog.dismiss();
    }
}
