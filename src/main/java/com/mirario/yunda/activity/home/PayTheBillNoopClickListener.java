/*
 * Click listener for dialogs that should close without any follow-up; it dismisses the dialog and
 * leaves the activity and its payment flow untouched.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * The click listener that only dismisses the dialog.
 * 
 */
class PayTheBillNoopClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillNoopClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
