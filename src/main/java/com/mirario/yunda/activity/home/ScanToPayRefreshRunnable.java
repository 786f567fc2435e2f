/*
 * Closes the result dialog if it exists and is showing, then asks the activity to query the order
 * status again.
 */
package com.mirario.yunda.activity.home;

class ScanToPayRefreshRunnable
        implements Runnable {
    final ScanToPayActivity activity;

    ScanToPayRefreshRunnable(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void run() {
        if (activity.resultDialog != null && activity.resultDialog.isShowing()) {
            activity.resultDialog.dismiss();
        }
        activity.queryOrderStatus();
    }
}
