/*
 * Dialog button handler that calls the number shown in the about screen's phone view, then closes
 * the dialog.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AboutCallDialogListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;
	AboutCallDialogListener(AboutActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 启动打电话的程序
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.phoneView.getText().toString()));
		// ACTION_CALL dials at once without opening the dialer, which needs the CALL_PHONE
		// permission.
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
