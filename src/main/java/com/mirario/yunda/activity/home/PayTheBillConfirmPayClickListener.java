package com.mirario.yunda.activity.home;

import android.view.View;

import util.StringUtils;

/**
 * The onClick method of this class will be called if the confirm pay button in
 * the input password popup window is pressed.
 * 
 */
class PayTheBillConfirmPayClickListener implements View.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillConfirmPayClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the password is exactly 6 characters long.
        if (!StringUtils.isEmpty(activity.passwordFrame.getPassWord()) && activity.passwordFrame.getPassWord().length() == 6) {
            // hide the keyboard
            activity.hideKeyboard(activity.payDialog.getCurrentFocus());
            // pay the bill
            activity.requestPay(activity.passwordFrame.getPassWord());
            activity.payDialog.dismiss();
            // clear the password view
            activity.passwordFrame.clearPassword();
            // disable the payment button
            activity.payPositiveButton.setClickable(false);
            activity.payPositiveButton.setAlpha(0.5f);
        }
    }
}
