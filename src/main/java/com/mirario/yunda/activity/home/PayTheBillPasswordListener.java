package com.mirario.yunda.activity.home;

import com.mirario.yunda.view.passwordframe.PasswordFrameView;

import util.StringUtils;

/**
 * As long as six characters of the password are set, we should enable the pay
 * button immediately. Or else, we should disable the pay button.
 * 
 */
class PayTheBillPasswordListener implements PasswordFrameView.PasswordInputListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillPasswordListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPasswordChanged(String passWord) {
        if (!StringUtils.isEmpty(passWord) && activity.passwordFrame.getPassWord().length() == 6) {
            // enable the payment button
            activity.payPositiveButton.setClickable(true);
            activity.payPositiveButton.setAlpha(1f);
        }
        else {
            // disable the payment button
            activity.payPositiveButton.setClickable(false);
            activity.payPositiveButton.setAlpha(0.5f);
        }
    }
    
    @Override
    public void onPasswordCompleted(String password) {
    }
}
