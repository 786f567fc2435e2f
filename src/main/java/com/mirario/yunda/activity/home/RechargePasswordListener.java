/*
 * Keeps confirmButton in step with the password entry: it is clickable at full opacity only when
 * pwdView holds exactly 6 characters, and disabled at half opacity otherwise.
 */
package com.mirario.yunda.activity.home;

import com.mirario.yunda.view.passwordframe.PasswordFrameView;

import util.StringUtils;

class RechargePasswordListener implements PasswordFrameView.PasswordInputListener
{
    final RechargeActivity rechargeActivity;

    RechargePasswordListener(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    @Override
    public void onPasswordChanged(String password)
    {
        // The length is read from pwdView, not from the argument; for example, 5 characters leave
        // the button disabled and 6 enable it.
        if(!StringUtils.isEmpty(password) && this.rechargeActivity.pwdView.getPassWord().length() == 6)
        {
            this.rechargeActivity.confirmButton.setClickable(true);
            this.rechargeActivity.confirmButton.setAlpha(1.0F);
        }
        else
        {
            this.rechargeActivity.confirmButton.setClickable(false);
            this.rechargeActivity.confirmButton.setAlpha(0.5F);
        }

    }

    /**
     * Completion does nothing here, so the user must still tap confirmButton to submit.
     */
    @Override
    public void onPasswordCompleted(String password)
    {
    }
}
