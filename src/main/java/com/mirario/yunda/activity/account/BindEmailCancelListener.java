/*
 * Cancel button of the bind-email prompt. It dismisses the dialog and leaves the page as it was.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * 未绑定邮箱时取消绑定，只关闭对话框
 */
class BindEmailCancelListener implements DialogInterface.OnClickListener {
	final FindRouteActivity activity;

	BindEmailCancelListener(FindRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
