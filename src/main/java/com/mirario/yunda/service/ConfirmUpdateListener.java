/*
 * Handles the confirm button of the update dialog by creating the download notification on the
 * shared UpdateService and then starting the download.
 */
package com.mirario.yunda.service;

import android.content.DialogInterface;

/**
 * 确定更新
 */
class ConfirmUpdateListener implements DialogInterface.OnClickListener {

    final UpdateService service;

    ConfirmUpdateListener(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog,int index) {

        service.createNotification();
        service.startDownload();
    }

}
