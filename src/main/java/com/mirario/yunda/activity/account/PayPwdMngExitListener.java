/*
 * Dialog button listener for AccountPayPwdMng that dismisses the dialog and then finishes the
 * activity, so the dialog's button closes the screen.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class PayPwdMngExitListener implements DialogInterface.OnClickListener{
	
	final AccountPayPwdMng payPwdMngActivity;
	
	PayPwdMngExitListener(AccountPayPwdMng payPwdMngActivity) {
		this.payPwdMngActivity = payPwdMngActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		payPwdMngActivity.finish();
	}

}
