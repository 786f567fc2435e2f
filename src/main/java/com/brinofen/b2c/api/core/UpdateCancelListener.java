/*
 * Cancel handler for the initialization dialog. It marks the client cancelled so
 * UpdateCheckRunnable stops before its request, cancels the updater's HTTP work, and sends what
 * 619068 to the caller's handler.
 */
package com.brinofen.b2c.api.core;

import android.content.DialogInterface;

/**
 * 取消初始化进度条时的处理
 */
class UpdateCancelListener implements DialogInterface.OnCancelListener {

    final IposInstallPay client;

    UpdateCancelListener(IposInstallPay client) {
        this.client = client;
    }

    @Override
    public void onCancel(DialogInterface pInterface) {
        client.cancelled = true;
        if (client.updater != null) {
            client.updater.cancel();
        }
        if (client.handler != null) {
            client.handler.sendEmptyMessage(619068);
        }
    }
}
