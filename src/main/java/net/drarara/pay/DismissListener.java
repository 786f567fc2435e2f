/*
 * Click handler that only dismisses the dialog it was given, with no other step such as a payment
 * call or finish.
 */
package net.drarara.pay;

import android.view.View;

import net.drarara.pay.view.BlankDialog;

final class DismissListener implements View.OnClickListener {
	
	DismissListener(PayMainActivity activity, BlankDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		this.dialog.dismiss();
	}

	final PayMainActivity activity;
	private final BlankDialog dialog;
}
