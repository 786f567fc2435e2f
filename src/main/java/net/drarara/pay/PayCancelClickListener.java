/*
 * Click handler for a BlankDialog's cancel button: it closes the dialog and sets the static
 * isContinue flag, which PayNoViewActivity shares, to true.
 */
package net.drarara.pay;

import android.view.View;

import net.drarara.pay.view.BlankDialog;

final class PayCancelClickListener
    implements android.view.View.OnClickListener
{
    final PayNoViewActivity activity;
    private final BlankDialog dialog;

    PayCancelClickListener(PayNoViewActivity payactivity, BlankDialog blankdialog)
    {
        activity = payactivity;
        dialog = blankdialog;
    }

	public final void onClick(View v)
	    {
		dialog.dismiss();
		PayNoViewActivity.isContinue = true;
	    }
}
