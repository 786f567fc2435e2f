package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * Cancelling sets requestCancelled, so ChargeDetailCallback ignores a late reply.
 */
class PayRetCancelListener implements DialogInterface.OnCancelListener {
	
	final PayRetActivity activity;
	
	
	PayRetCancelListener(PayRetActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		dialog.dismiss();
		activity.requestCancelled = true;
		
	}

}
