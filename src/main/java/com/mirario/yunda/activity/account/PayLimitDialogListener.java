/*
 * Click handler that dismisses the dialog and then finishes AccountLimitActivity; which is
 * ignored, so every button closes the screen.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * 限额设置成功的提示框，确认后关闭页面
 */
class PayLimitDialogListener implements DialogInterface.OnClickListener {
	final AccountLimitActivity activity;

	PayLimitDialogListener(AccountLimitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
