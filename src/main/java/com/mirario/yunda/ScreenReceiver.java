/*
 * Watches system-dialog-close, screen-on and screen-off broadcasts for a base activity and decides
 * when to send the user to gesture login. A home-key press records its time. On screen-on, a gap
 * of more than 300000 ms (five minutes) since that press leads to gesture login, and a shorter gap
 * just clears the press. With no home press, screen-on goes to gesture login if a gesture password
 * is saved. If no device token or no gesture password is saved, the receiver unregisters itself.
 */
package com.mirario.yunda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.db.DataKeys;
import util.StringUtils;

class ScreenReceiver extends BroadcastReceiver {
	final BaseActivity activity;
	ScreenReceiver(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			String reason = intent.getStringExtra("reason");
			// Nothing is tracked while toGestureFlag is set.
			if (activity.toGestureFlag)
				return;
			// Only the first home press is timed, so repeated presses do not push the start time
			// later.
			if ("homekey".equals(reason)) {
				if (!activity.homePressed) {
					activity.homeKeyPressedTime = System.currentTimeMillis();
					activity.homePressed = true;
				}
				return;
			}
			if (activity.homePressed)
				return;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			if (activity.toGestureFlag)
				return;
			if (activity.homePressed) {
				long delt = System.currentTimeMillis() - activity.homeKeyPressedTime;
				if (delt > 300000) {
					activity.toGestureLogin();
				} else {
					activity.homePressed = false;
					activity.homeKeyPressedTime = System.currentTimeMillis();
					return;
				}
			} else {
				String gesturePasswd = activity.keyValueMapDao.getValue(DataKeys.UserInfoKey.gesturePasswd.toString());
				String deviceToken = activity.keyValueMapDao.getValue(DataKeys.CacheKey.deviceToken.toString());
				if (StringUtils.isEmpty(deviceToken)) {
					activity.unregisterReceiver(this);
					activity.isUnregister = true;
					return;
				}
				if (!StringUtils.isEmpty(gesturePasswd)) {
					activity.toGestureLogin();
					return;
				}
				activity.unregisterReceiver(this);
				activity.isUnregister = true;
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Screen-off is passed on only while the receiver has not unregistered itself.
			if (!activity.isUnregister) {
				activity.onScreenOff();
			}
			return;
		}
		activity.homePressed = false;
	}
}
