package net.drarara.pay;

  /**
   * Background thread that holds one payment parameter string and, when run, passes it with the
   * activity to PayMainActivity.validSign, off the calling thread.
   */
  final class PayRequestThread extends Thread {
         PayRequestThread(PayMainActivity activity, String payParameter) {
                 this.activity = activity;
                 this.payParameter = payParameter;
         }

         @Override
         public void run() {
                 PayMainActivity.validSign(activity, payParameter);
         }

         final PayMainActivity activity;
         private final String payParameter;
}
