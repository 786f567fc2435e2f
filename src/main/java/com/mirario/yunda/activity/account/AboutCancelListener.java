package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Cancel sets requestCancelled, which keeps the activity from acting on its request.
 */
class AboutCancelListener implements DialogInterface.OnCancelListener {
    final AboutActivity activity;

    AboutCancelListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.requestCancelled = true;
    }
}
