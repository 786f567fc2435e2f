/*
 * Drives the two-draw gesture setup in GestureSetupActivity. The first drawing must pass
 * isValidGesture and is kept in pendingPasswd. The next drawing must equal it exactly; the hashed
 * pattern and the flags are then written to keyValueMapDao and the activity finishes, either
 * opening LoginActivity when fromLogin is set or calling registerRevicer. onCheckPassed and
 * onCheckFailed do nothing here.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;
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
 * Handles gesture drawing in GestureSetupActivity while a new gesture is set up.
 */
class GestureSetupDrawListener implements GestureDrawline.GestureDrawlineListener {
    final GestureSetupActivity activity;

    GestureSetupDrawListener(GestureSetupActivity activity) {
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
        if (activity.firstStep) {
            // A drawing rejected by isValidGesture returns before firstStep is cleared, so the
            // next drawing is again treated as the first.
            if (!activity.isValidGesture(passwd)) {
                activity.tipText.setText(Html.fromHtml("<font color='#ff4400'>最少链接4个点，请重新输入</font>"));
                activity.gestureContentView.clearDrawlineState(0L);
                return;
            }
            activity.pendingPasswd = passwd;
            activity.showPath(activity.pendingPasswd);
            activity.gestureContentView.clearDrawlineState(0L);
            activity.tipText.setText("再次绘制解锁图案");
            // 0 is View.VISIBLE, so rightButton appears only once a first pattern is held.
            activity.rightButton.setVisibility(0);
        } else if (passwd.equals(activity.pendingPasswd)) {
            // Only the salted hash of the pattern is stored; the verify listener hashes the input
            // with its salt (StringUtils.toPasswordString) and compares it with this value.
            activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), StringUtils.hash(passwd));
            // gestureFlag and gestureLineFlag are both set to "1". GestureResetClickListener
            // writes "0" to gestureFlag, and the verify listener writes null to both.
            activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), "1");
            activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), "1");
            activity.gestureContentView.clearDrawlineState(0L);
            if (activity.fromLogin) {
                Toast.makeText(activity, "设置成功,您可以登录系统了", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
                activity.registerRevicer();
            }
            activity.finish();
        } else {
            activity.tipText.setText(Html.fromHtml("<font color='#ff4400'>与上一次绘制不一致，请重新绘制</font>"));
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
            activity.tipText.startAnimation(shake);
            activity.gestureContentView.clearDrawlineState(1000L);
        }
        // Reached after a first pattern is held or after a mismatch, so a mismatch keeps comparing
        // against the same pendingPasswd rather than starting over.
        activity.firstStep = false;
    }
}
