/*
 * On cancel, dismisses the login screen's loading dialog and sets that activity's cancelled flag.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class SchoolQueryCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;
    SchoolQueryCancelListener(LoginActivity activity1) {
        activity = activity1;
    }
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.cancelled = true;
	}
}
