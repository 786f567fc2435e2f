package com.mirario.yunda.activity.home;

import android.view.View;

/**
 * The onClick method of this class will be called if the abandon button in the
 * input password popup window is pressed.
 *
 */
class PayTheBillAbandonClickListener implements View.OnClickListener {

    final PayTheBillActivity activity;

    PayTheBillAbandonClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hide the keyboard
        PayTheBillActivity.hideKeyboard(activity, activity.passwordPopup.getCurrentFocus());
        // The keyboard is hidden using the popup's focus before the popup is dismissed, while that
        // focus still exists.
        activity.passwordPopup.dismiss();
        // disable the pay button for future clicking
        activity.payButton.setClickable(false);
        activity.payButton.setAlpha(0.5f);
        // clear the password view
        activity.passwordView.clearPassword();
        // ask user if he really want to abandon the payment
        activity.showAbandonDialog("确定放弃付款吗？");
    }
}
