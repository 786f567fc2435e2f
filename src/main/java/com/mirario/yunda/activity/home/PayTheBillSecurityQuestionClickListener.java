/*
 * Listener for the security question button: it dismisses the dialog first and then calls switchTo
 * with SecurityQuestionActivity, moving the user from the bill payment screen to that activity.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

import com.mirario.yunda.activity.account.SecurityQuestionActivity;

/**
 * The listener for security question button.
 * 
 */
class PayTheBillSecurityQuestionClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillSecurityQuestionClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.switchTo(SecurityQuestionActivity.class);
    }
}
