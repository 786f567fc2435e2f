/*
 * Runnable that closes the result dialog if it is still up and then starts the order status query;
 * the null and isShowing checks let it run after the dialog is gone.
 */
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
        if (activity.resultDialog != null && activity.resultDialog.isShowing()) {
            activity.resultDialog.dismiss();
        }
        
        activity.queryOrderStatus();
    }
}
