/*
 * Dialog button handler that closes its dialog and then switches RechargeActivity to
 * SecurityQuestionActivity through switchTo.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

import com.mirario.yunda.activity.account.SecurityQuestionActivity;

class RechargeSecurityQuestionListener implements DialogInterface.OnClickListener
{
    final RechargeActivity rechargeActivity;

    RechargeSecurityQuestionListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
        this.rechargeActivity.switchTo(SecurityQuestionActivity.class);
    }
}
