/*
 * Dialog button handler that closes its dialog and then finishes PickupCardActivity, so pressing
 * the button leaves the pickup-card screen.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class PickupCardExitListener implements DialogInterface.OnClickListener
{
    final PickupCardActivity pickupCardActivity;

    PickupCardExitListener(PickupCardActivity pickupCardActivity)
    {
        this.pickupCardActivity = pickupCardActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.pickupCardActivity.finish();
    }
}
