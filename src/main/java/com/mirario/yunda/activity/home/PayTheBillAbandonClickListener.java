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
        activity.hideKeyboard(activity.payDialog.getCurrentFocus());
        // The keyboard is hidden using the popup's focus before the popup is dismissed, while that
        // focus still exists.
        activity.payDialog.dismiss();
        // disable the pay button for future clicking
        activity.payPositiveButton.setClickable(false);
        activity.payPositiveButton.setAlpha(0.5f);
        // clear the password view
        activity.passwordFrame.clearPassword();
        // ask user if he really want to abandon the payment
        activity.showReloadDialog("确定放弃付款吗？");
    }
}
