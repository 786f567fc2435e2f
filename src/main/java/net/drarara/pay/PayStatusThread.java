package net.drarara.pay;

/**
 * Background thread whose run passes the activity to PayMainActivity.prepayOrder, off the thread
 * that starts it.
 */
final class PayStatusThread extends Thread {
	PayStatusThread(PayMainActivity activity) {
        this.activity = activity;
    }

	
    @Override
    public void run() {
    	PayMainActivity.prepayOrder(activity);
    }

    final PayMainActivity activity;
}
