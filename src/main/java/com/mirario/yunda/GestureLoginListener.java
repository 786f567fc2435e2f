/*
 * Checks a drawn gesture code against the gesture password held by GestureLoginActivity and acts
 * on the result, reading and writing that activity's fields directly. A match resets the stored
 * try count to "5" and leaves the screen. A miss spends one try and saves what remains. The last
 * miss clears the saved device token and gesture settings before sending the user to the normal
 * login. The two check callbacks do nothing.
 */
package com.mirario.yunda;

import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.mirario.yunda.view.gestureview.GestureDrawline.GestureDrawlineListener;

import app.db.DataKeys;
import util.StringUtils;

class GestureLoginListener implements GestureDrawlineListener {
	final GestureLoginActivity activity;

	GestureLoginListener(GestureLoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onCheckPassed() {

	}

	@Override
	public void onGestureCodeInput(String passwordString) {
		// Without a stored gesture password there is nothing to compare against, so the user goes
		// straight to the normal login.
		if (StringUtils.isEmpty(activity.gesturePassword)) {
			Toast.makeText(activity, "系统出现异常！", Toast.LENGTH_SHORT).show();
			activity.goToLogin();
			return;
		}
		if (StringUtils.toPasswordString(passwordString, activity.gesturePassword).equals(activity.gesturePassword)) {
			activity.gestureContentView.clearDrawlineState(0L);

			activity.keyValueStore.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");

			if (activity.needFinish)
				activity.finish();
			else
				activity.goToMain();
		} else {
			// Example: with 3 tries left, a miss stores "2" and shows it. With 1 left, the count
			// reaches 0 and the saved login is wiped.
			activity.gestureTryCount--;
			if (activity.gestureTryCount <= 0) {
				Toast.makeText(activity.getApplicationContext(), "手势密码不正确，请您登录系统！", Toast.LENGTH_SHORT).show();

				activity.keyValueStore.putValue(DataKeys.CacheKey.deviceToken.toString(), null);
				activity.keyValueStore.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), null);
				activity.keyValueStore.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), null);
				activity.keyValueStore.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), null);
				activity.keyValueStore.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");

				activity.goToLogin();
				return;
			} else {
				activity.tipText.setText(Html.fromHtml("<font color='#ff4400'>密码错了，还有" + activity.gestureTryCount + ""));
				activity.keyValueStore.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), activity.gestureTryCount + "");
			}
			activity.userTipText.setText(activity.userId);
			activity.userTipText.setVisibility(View.VISIBLE);

			activity.gestureContentView.clearDrawlineState(500L);
		}
	}

	@Override
	public void onCheckFailed() {
	}
}
