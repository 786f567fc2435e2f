package net.drarara.pay;

/**
 * Runs the activity's validSign step with the given message off the main thread.
 */
final class PayRequestThread2 extends Thread
{
    final PayNoViewActivity activity;
    private final String message;
    
    PayRequestThread2(PayNoViewActivity payactivity, String s)
    {
        activity = payactivity;
        message = s;
    }

	public final void run()
	    {
		// Runs on this worker thread, not the UI thread, so UI changes must be posted back, for
		// example through a handler.
		PayNoViewActivity.validSign(activity, message);
	    }

}
