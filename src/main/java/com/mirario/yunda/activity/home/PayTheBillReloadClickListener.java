/*
 * Listener for the reload button: it closes the dialog and reopens the pay dialog through
 * showPayDialog, so the password can be entered again.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * The listener for reload button.
 * 
 */
class PayTheBillReloadClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillReloadClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showPayDialog();
    }
}
