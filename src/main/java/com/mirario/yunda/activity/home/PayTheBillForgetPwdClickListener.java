/*
 * Button listener for the forgotten-password prompt: it closes the dialog first, then asks
 * PayTheBillActivity to open AccountPayPwdForget through its switchTo helper, leaving the payment
 * screen.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

import com.mirario.yunda.activity.account.AccountPayPwdForget;

/**
 * The forget password click listener.
 * 
 */
class PayTheBillForgetPwdClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillForgetPwdClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.switchTo(AccountPayPwdForget.class);
    }
}
