/*
 * Dialog button handler that closes its dialog and opens the AccountPayPwdForget screen through
 * RechargeActivity.switchTo.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

import com.mirario.yunda.activity.account.AccountPayPwdForget;

class RechargePayPwdForgetListener implements DialogInterface.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargePayPwdForgetListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
        this.rechargeActivity.switchTo(AccountPayPwdForget.class);
    }
}
