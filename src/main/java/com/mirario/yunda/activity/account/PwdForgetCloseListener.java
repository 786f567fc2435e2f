/*
 * Dialog button handler for the forgotten-password screen: acknowledging the message box also
 * finishes that screen.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class PwdForgetCloseListener implements DialogInterface.OnClickListener {
	final PwdForgetActivity activity;
	PwdForgetCloseListener(PwdForgetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭消息框，返回上一页面
		dialog.dismiss();
		activity.finish();
	}
}
