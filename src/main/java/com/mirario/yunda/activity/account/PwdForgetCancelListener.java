package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * When the progress dialog is cancelled, requesting is set to true. Callbacks that check this flag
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
		activity.requesting = true;
	}
}
