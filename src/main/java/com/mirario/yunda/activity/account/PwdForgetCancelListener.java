package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * When the progress dialog is cancelled, requestCancelled is set. Callbacks that check this flag
 * then drop their late result.
 */
class PwdForgetCancelListener implements DialogInterface.OnCancelListener {
	final PwdForgetActivity activity;
	PwdForgetCancelListener(PwdForgetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.requestCancelled = true;
	}
}
