/*
 * Listener for the retry dialog: it closes the dialog and calls showPayDialog, so the pay dialog
 * opens again for another attempt.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * The retry dialog click listener.
 * 
 */
class PayTheBillRetryClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillRetryClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showPayDialog();
    }
}
