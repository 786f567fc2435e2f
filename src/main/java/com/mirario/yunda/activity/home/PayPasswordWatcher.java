/*
 * Keeps the next-step button in step with password entry: it is clickable and fully opaque only at
 * exactly six characters, and otherwise disabled at half opacity, the same look
 * ConfirmPayClickListener sets after submitting.
 */
package com.mirario.yunda.activity.home;

import com.mirario.yunda.view.passwordframe.PasswordFrameView;

import util.StringUtils;

/**
 * The UI components listener to update the state/style/...
 */
class PayPasswordWatcher implements PasswordFrameView.PasswordInputListener{
    final ScanToPayActivity activity;

    PayPasswordWatcher(ScanToPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged(String password) {
        if(!StringUtils.isEmpty(password) && activity.passwordView.getPassWord().length() == 6){
            activity.nextStepButton.setClickable(true);
            activity.nextStepButton.setAlpha(1.0f);
        }else{
            activity.nextStepButton.setClickable(false);
            activity.nextStepButton.setAlpha(0.5f);
        }
    }

    /**
     * Does nothing; the button state is settled in onPasswordChanged alone.
     */
    @Override
    public void onPasswordCompleted(String password) {

    }
}
