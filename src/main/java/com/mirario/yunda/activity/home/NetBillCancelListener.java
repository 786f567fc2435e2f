/*
 * Sets isSubmitting on cancel, so NetBillCreateCallback and NetBillFeeCallback drop a late reply;
 * the dialog itself is not dismissed here.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class NetBillCancelListener implements DialogInterface.OnCancelListener {
	
	final NetBillActivity activity;
	
	NetBillCancelListener(NetBillActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		activity.isSubmitting = true;
		
	}

}
