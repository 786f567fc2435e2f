package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * Cancelling the dialog sets requestCancelled, which makes PayListCallback drop its reply.
 */
class PayCancelListener implements DialogInterface.OnCancelListener {
	
	final PayActivity activity;
	
	
	PayCancelListener(PayActivity activity) {
		
		this.activity = activity;
		
	}
	

	@Override
	public void onCancel(DialogInterface dialog) {

		dialog.dismiss();
		activity.requestCancelled = true;
		
	}

}
