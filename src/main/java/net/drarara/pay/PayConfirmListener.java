package net.drarara.pay;

import android.util.Log;
import android.view.View;

import net.drarara.pay.view.BlankDialog;

/**
 * Confirm handler that dismisses the dialog, sets the shared static isContinue to false, logs the
 * tap and calls startPrepay, so the flag is already false when prepay starts.
 */
final class PayConfirmListener implements View.OnClickListener {
	
	PayConfirmListener(PayMainActivity activity, BlankDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		PayMainActivity.isContinue = false;
		Log.d("xq_drarara_pay", this.activity.tag + ",点击确认支付按钮");
		PayMainActivity.startPrepay(this.activity);
	}
	
	final PayMainActivity activity;
    private final BlankDialog dialog;
}
