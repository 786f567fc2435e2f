package net.drarara.pay;

/**
 * Runs the activity's prepayOrder step on its own worker thread.
 */
final class PayStatusThread2 extends Thread
{

    final PayNoViewActivity activity;
    
    PayStatusThread2(PayNoViewActivity activity)
    {
        this.activity = activity;
    }

    public final void run() {
        PayNoViewActivity.prepayOrder(activity);
    }
}
