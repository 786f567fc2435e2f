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
        if (!StringUtils.isEmpty(activity.passwordView.getPassWord()) && activity.passwordView.getPassWord().length() == 6) {
            // hide the keyboard
            PayTheBillActivity.hideKeyboard(activity, activity.passwordPopup.getCurrentFocus());
            // pay the bill
            PayTheBillActivity.payWithPassword(activity, activity.passwordView.getPassWord());
            activity.passwordPopup.dismiss();
            // clear the password view
            activity.passwordView.clearPassword();
            // disable the payment button
            activity.payButton.setClickable(false);
            activity.payButton.setAlpha(0.5f);
        }
    }
}
