package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Cancel sets isRequesting to true, which keeps the activity from acting on its request.
 */
class AboutCancelListener implements DialogInterface.OnCancelListener {
    final AboutActivity activity;

    AboutCancelListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.isRequesting = true;
    }
}
