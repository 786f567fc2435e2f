package net.drarara.pay;

/**
 * Background thread whose run passes the activity to PayMainActivity.getGateways, off the thread
 * that starts it.
 */
final class PayCheckThread extends Thread {
	PayCheckThread(PayMainActivity activity) {
        this.activity = activity;
    }

	
    @Override
    public void run() {
    	PayMainActivity.getGateways(activity);
    }

    final PayMainActivity activity;
}
