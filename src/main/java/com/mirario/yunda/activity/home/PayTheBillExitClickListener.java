/*
 * Dialog button listener that closes the dialog and then finishes PayTheBillActivity, so choosing
 * exit leaves the bill payment screen altogether.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * The listener for exit button.
 * 
 */
class PayTheBillExitClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillExitClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
