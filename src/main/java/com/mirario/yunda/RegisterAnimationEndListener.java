/*
 * Animator listener that, when an animation ends, sets the activity's loginForm to GONE if hidden
 * was passed as true and to VISIBLE otherwise; the flag is fixed at construction.
 */
package com.mirario.yunda;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RegisterAnimationEndListener extends AnimatorListenerAdapter {

    final RegisterActivity activity;
    final boolean hidden;

    RegisterAnimationEndListener(RegisterActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loginForm.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
