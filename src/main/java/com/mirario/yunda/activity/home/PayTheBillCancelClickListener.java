/*
 * Dialog button listener for the bill payment screen whose click only dismisses the dialog that
 * raised it; the stored activity is not used on click.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * The listener for cancel button.
 * 
 */
class PayTheBillCancelClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillCancelClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
