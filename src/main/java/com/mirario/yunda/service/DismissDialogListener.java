/*
 * Handles the cancel button of the update dialog. It only closes the dialog and never starts a
 * notification or download.
 */
package com.mirario.yunda.service;

import android.content.DialogInterface;

/**
 * 取消更新
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final UpdateService service;

    DismissDialogListener(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
