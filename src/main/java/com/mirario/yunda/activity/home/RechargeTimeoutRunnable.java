package com.mirario.yunda.activity.home;

/**
 * Runs after a delay: closes the success dialog if it is still up, then starts the status query
 * unless polling is already stopped.
 */
class RechargeTimeoutRunnable implements Runnable
{
    final RechargeActivity rechargeActivity;

    RechargeTimeoutRunnable(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void run()
    {
        if(this.rechargeActivity.successDialog != null && this.rechargeActivity.successDialog.isShowing())
        {
            this.rechargeActivity.successDialog.dismiss();
        }

        if(!this.rechargeActivity.polling)
        {
            this.rechargeActivity.queryPayStatus();
        }

    }
}
