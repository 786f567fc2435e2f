/*
 * Confirm button of the bind-email prompt. The dialog is dismissed first, then EmailMngActivity is
 * opened through the find-route activity's switchTo.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * 未绑定邮箱时确认绑定，打开邮箱绑定页面
 */
class BindEmailConfirmListener implements DialogInterface.OnClickListener {
	final FindRouteActivity activity;

	BindEmailConfirmListener(FindRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.switchTo(EmailMngActivity.class);
	}
}
