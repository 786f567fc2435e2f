/*
 * Button listener that only dismisses the dialog it belongs to; onClick does not use the stored
 * activity.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	AboutDismissListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
