/*
 * On cancel, dismisses the dialog and sets closing, which makes PayBillDetailCallback ignore a
 * reply that arrives later.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class PayBillCancelListener implements DialogInterface.OnCancelListener {
	
	final PayBillActivity activity;
	
	
	PayBillCancelListener(PayBillActivity activity) {
		
		this.activity = activity;
		
	}
	

	@Override
	public void onCancel(DialogInterface dialog) {

		dialog.dismiss();
		activity.closing = true;
		
	}

}
