/*
 * Dialog button listener that closes a BindBankCardActivity dialog, sends result message "1",
 * calls finishOrOpenBankCards, and then finishes the activity.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class BindBankCardExitListener  implements DialogInterface.OnClickListener{
	
	final BindBankCardActivity bindBankCardActivity;
	
	BindBankCardExitListener(BindBankCardActivity bindBankCardActivity) {
		this.bindBankCardActivity = bindBankCardActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The message is sent before finishOrOpenBankCards and finish, while the activity is still
		// alive.
		bindBankCardActivity.sendResultMessage("1");
		bindBankCardActivity.finishOrOpenBankCards();
		bindBankCardActivity.finish();
	}
}
