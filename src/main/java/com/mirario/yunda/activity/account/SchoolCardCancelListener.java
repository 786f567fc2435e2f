package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class SchoolCardCancelListener implements DialogInterface.OnCancelListener {
	final SchoolCardActivity activity;
	SchoolCardCancelListener(SchoolCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling sets requestCancelled, marking the pending load as abandoned.
		activity.requestCancelled = true;
	}
}
