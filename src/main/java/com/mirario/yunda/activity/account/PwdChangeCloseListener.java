/*
 * Dialog button handler that ties the message box to the password change screen, so acknowledging
 * it also ends that screen.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/** 
 * 密码修改消息框关闭事件监听器
 */
class PwdChangeCloseListener implements DialogInterface.OnClickListener {
	final PwdChangeActivity activity;
	PwdChangeCloseListener(PwdChangeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭消息框，返回上一页面
		dialog.dismiss();
		activity.finish();
	}
}
