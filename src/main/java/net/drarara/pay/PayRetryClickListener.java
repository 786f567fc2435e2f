/*
 * Retry click handler that dismisses the BlankDialog and sets the shared static isContinue flag to
 * false. It then calls startPrepay on the activity again.
 */
package net.drarara.pay;

import android.view.View;

import net.drarara.pay.view.BlankDialog;

final class PayRetryClickListener
    implements android.view.View.OnClickListener
{

	final PayNoViewActivity activity;
	private final BlankDialog dialog;

	PayRetryClickListener(PayNoViewActivity payactivity,BlankDialog dialog)
	    {
		this.activity = payactivity;
		this.dialog = dialog;
	    }

	public final void onClick(View v)
	    {
		dialog.dismiss();
		// The flag is cleared before startPrepay runs, so the new attempt already sees false.
		PayNoViewActivity.isContinue = false;
		PayNoViewActivity.startPrepay(activity);
	    }

}
