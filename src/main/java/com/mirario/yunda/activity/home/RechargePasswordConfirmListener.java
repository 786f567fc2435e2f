/*
 * Click handler for confirmButton: when a password has been entered it closes payDialog, submits
 * the recharge with that password, then disables confirmButton and clears the field.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

import util.StringUtils;

class RechargePasswordConfirmListener implements View.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargePasswordConfirmListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(View view)
    {
        if (!StringUtils.isEmpty(this.rechargeActivity.pwdView.getPassWord())) {
            this.rechargeActivity.hideKeyboard(this.rechargeActivity.payDialog.getCurrentFocus());
            this.rechargeActivity.payDialog.dismiss();
            // submitRecharge reads the password before clearPassword runs; swapping them would
            // pass whatever getPassWord returns after clearing.
            this.rechargeActivity.submitRecharge(this.rechargeActivity.pwdView.getPassWord());
            this.rechargeActivity.confirmButton.setClickable(false);
            this.rechargeActivity.confirmButton.setAlpha(0.5F);
            this.rechargeActivity.pwdView.clearPassword();
        }

    }
}
