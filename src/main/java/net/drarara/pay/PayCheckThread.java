package net.drarara.pay;

/**
 * Runs the activity's check step on a background thread.
 */
final class PayCheckThread extends Thread {
	PayCheckThread(PayMainActivity activity) {
        this.activity = activity;
    }

	
    @Override
    public void run() {
    	PayMainActivity.access$5000(activity);
    }

    final PayMainActivity activity;
}
