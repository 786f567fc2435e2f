package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Cancelling the school query marks it abandoned by setting requestCancelled.
 */
class PwdForgetSchoolCancelListener implements DialogInterface.OnCancelListener {
	final PwdForgetActivity activity;
	PwdForgetSchoolCancelListener(PwdForgetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.requestCancelled = true;
	}
}
