/*
 * Cancel listener for AmountActivity's loading dialog: it dismisses the dialog and sets
 * requestCancelled, which AmountBalanceCallback checks so that it ignores a response arriving
 * afterwards.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class AmountCancelListener implements DialogInterface.OnCancelListener{
	
	final AmountActivity amountActivity;
	
	AmountCancelListener(AmountActivity amountActivity) {
		this.amountActivity = amountActivity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {					
		dialog.dismiss();
		amountActivity.requestCancelled = true;//取消请求，设置标志位
	}
}
