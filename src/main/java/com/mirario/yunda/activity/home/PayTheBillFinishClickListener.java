/*
 * Dialog listener that dismisses its dialog before calling finish on PayTheBillActivity, ending
 * the payment screen once this button is pressed.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * Finishes the activity.
 * 
 */
class PayTheBillFinishClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillFinishClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
