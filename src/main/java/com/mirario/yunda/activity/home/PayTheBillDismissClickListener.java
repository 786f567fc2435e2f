/*
 * Listener for a dismiss button on a PayTheBillActivity dialog; the click closes that dialog only,
 * leaving the screen and any payment state as they are.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * The listener for dismiss dialog button.
 * 
 */
class PayTheBillDismissClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillDismissClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
