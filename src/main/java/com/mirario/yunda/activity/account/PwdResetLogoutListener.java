/*
 * Dialog button handler that ends the session after a password reset: it clears the saved device
 * token, opens the login screen and finishes the reset screen.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

import com.mirario.yunda.LoginActivity;

import app.db.DataKeys.CacheKey;

/**
 * 回到登录页面
 */
class PwdResetLogoutListener implements DialogInterface.OnClickListener {
	final PwdResetActivity activity;
	PwdResetLogoutListener(PwdResetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 清除保存的设备Token信息
		if (activity.keyValueStore != null) {
			activity.keyValueStore.putValue(CacheKey.deviceToken.toString(), null);
		}
		// 退回登录页面
		activity.switchTo(LoginActivity.class);
		dialog.dismiss();
		activity.finish();
	}
}
