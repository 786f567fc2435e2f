/*
 * Dialog button listener for AccountPayPwdSet: it dismisses the dialog, sets result code 1 with an
 * intent aimed at QuestionCheckActivity, and finishes, so the result goes back to the activity
 * that started this one for a result.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

class PayPwdSetNextListener  implements DialogInterface.OnClickListener{
	final AccountPayPwdSet payPwdSetActivity;
	
	PayPwdSetNextListener(AccountPayPwdSet payPwdSetActivity) {
		this.payPwdSetActivity = payPwdSetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(payPwdSetActivity, QuestionCheckActivity.class);
		// setResult must come before finish, or code 1 and the intent do not reach the caller.
		payPwdSetActivity.setResult(1, intent);
		payPwdSetActivity.finish();
	}
}
