package com.mirario.yunda.activity.home;

/**
 * Runs after a delay: closes the success dialog if it is still up, then starts the status query
 * unless pollCancelled is set.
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

        if(!this.rechargeActivity.pollCancelled)
        {
            this.rechargeActivity.queryPayStatus();
        }

    }
}
