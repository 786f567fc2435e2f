package com.mirario.yunda.activity.home;

/**
 * The dialog dismissing runnable.
 * 
 */
class PayTheBillDismissRunnable implements Runnable {
    
    final PayTheBillActivity activity;
    
    PayTheBillDismissRunnable(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.queryDialog != null && activity.queryDialog.isShowing()) {
            activity.queryDialog.dismiss();
        }
        
        activity.queryPayResult();
    }
}
