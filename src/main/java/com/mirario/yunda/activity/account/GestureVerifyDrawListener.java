/*
 * Checks a drawn pattern against the stored gesture before GestureSetupActivity lets the user set
 * a new one. The drawing is compared with activity.oldGesture through
 * StringUtils.toPasswordString, and a match clears the line and calls resetState. Each mismatch
 * spends one of gestureTryLimit and stores the remaining count. When none remain, the device token
 * and gesture keys are wiped and the user is sent to LoginActivity.
 */
package com.mirario.yunda.activity.account;

import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.gestureview.GestureDrawline;

import app.db.DataKeys;
import util.StringUtils;

/**
 * Handles gesture drawing in GestureSetupActivity while the old gesture is verified.
 */
class GestureVerifyDrawListener implements GestureDrawline.GestureDrawlineListener {
    final GestureSetupActivity activity;

    GestureVerifyDrawListener(GestureSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckPassed() {
        // empty implementation
    }

    @Override
    public void onCheckFailed() {
        // empty implementation
    }

    @Override
    public void onGestureCodeInput(String passwd) {
        // An empty stored gesture leaves nothing to compare against, so the activity is closed
        // instead of counting the attempt.
        if (StringUtils.isEmpty(activity.oldGesture)) {
            Toast.makeText(activity, "系统出现异常！", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        // The drawing is hashed with oldGesture's salt, the way setup stored it, then compared.
        if (StringUtils.toPasswordString(passwd, activity.oldGesture).equals(activity.oldGesture)) {
            activity.gestureContentView.clearDrawlineState(0L);
            activity.resetState();
        } else {
            activity.gestureTryLimit--;
            // Example: with gestureTryLimit at 1, a wrong drawing takes it to 0 and the lockout
            // branch runs; at 5 it goes to 4 and "4" is stored.
            if (activity.gestureTryLimit <= 0) {
                Toast.makeText(activity.getApplicationContext(), "手势密码不正确，请您登录系统！",
                        Toast.LENGTH_SHORT).show();
                activity.keyValueMapDao.putValue(DataKeys.CacheKey.deviceToken.toString(), null);
                activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), null);
                activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), null);
                activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), null);
                // On lockout gestureTryCnt is written back as "5", while the other gesture keys
                // are set to null.
                activity.keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");
                activity.switchTo(LoginActivity.class);
            } else {
                activity.keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "" + activity.gestureTryLimit);
                activity.tipText.setText(Html.fromHtml("<font color='#ff4400'>密码错了，还有"
                        + activity.gestureTryLimit + "次机会</font>"));
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                activity.tipText.startAnimation(shake);
                activity.gestureContentView.clearDrawlineState(1000L);
            }
        }
    }
}
