/*
 * Dialog button listener for AccountPayPwdReset that dismisses the dialog and then finishes the
 * activity, so closing that dialog also leaves the reset screen.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class PayPwdResetExitListener  implements DialogInterface.OnClickListener{
	final AccountPayPwdReset payPwdResetActivity;
	
	PayPwdResetExitListener(AccountPayPwdReset payPwdResetActivity) {
		this.payPwdResetActivity = payPwdResetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		payPwdResetActivity.finish();
	}

}
