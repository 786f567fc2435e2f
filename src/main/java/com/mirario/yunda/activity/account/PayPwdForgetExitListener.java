/*
 * Dialog button listener that finishes AccountPayPwdForget; unlike the other exit listeners, it
 * does not dismiss the dialog first.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class PayPwdForgetExitListener implements DialogInterface.OnClickListener{
	
	final AccountPayPwdForget forgetActivity;
	
	PayPwdForgetExitListener(AccountPayPwdForget forgetActivity) {
		this.forgetActivity = forgetActivity;
	}
	
    @Override  
    public void onClick(DialogInterface dialog, int which){
    	forgetActivity.finish();
    }
}
