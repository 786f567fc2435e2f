/*
 * Click handler that abandons the password step: it hides the keyboard, closes payDialog, sets
 * confirmButton back to disabled at half opacity and clears the entered password, then asks the
 * user to confirm giving up the payment.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

class RechargeDiscardClickListener implements View.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargeDiscardClickListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(View view)
    {
        this.rechargeActivity.hideKeyboard(this.rechargeActivity.payDialog.getCurrentFocus());
        this.rechargeActivity.payDialog.dismiss();
        this.rechargeActivity.confirmButton.setClickable(false);
        this.rechargeActivity.confirmButton.setAlpha(0.5F);
        this.rechargeActivity.pwdView.clearPassword();
        this.rechargeActivity.showConfirmDialog("确定放弃付款吗？");
    }
}
