/*
 * On cancel, dismisses the dialog and sets isSubmitting, which makes NetBillCreateCallback and
 * NetBillFeeCallback ignore any reply that arrives later.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class NetBillCancelDismissListener implements DialogInterface.OnCancelListener {
	
	final NetBillActivity activity;
	
	
	NetBillCancelDismissListener(NetBillActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		dialog.dismiss();
		activity.isSubmitting = true;
		
	}

}
