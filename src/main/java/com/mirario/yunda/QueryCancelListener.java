/*
 * On cancel, dismisses the register screen's loading dialog and sets queryCancelled, which makes
 * the school query callback ignore its response.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class QueryCancelListener implements DialogInterface.OnCancelListener {
    final RegisterActivity activity;
    QueryCancelListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.queryCancelled = true;
	}
}
