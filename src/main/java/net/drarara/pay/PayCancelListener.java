/*
 * Cancel handler that logs the tap, dismisses the dialog and sets the static
 * PayMainActivity.isContinue to true. The flag is shared by every instance and is set back to
 * false by PayConfirmListener.
 */
package net.drarara.pay;

import android.util.Log;
import android.view.View;

import net.drarara.pay.view.BlankDialog;

final class PayCancelListener implements View.OnClickListener {

	PayCancelListener(PayMainActivity activity, BlankDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Log.d("xq_drarara_pay", this.activity.tag + ",点击取消支付按钮");
		this.dialog.dismiss();
		PayMainActivity.isContinue = true;
	}

	final PayMainActivity activity;
    private final BlankDialog dialog;
}
