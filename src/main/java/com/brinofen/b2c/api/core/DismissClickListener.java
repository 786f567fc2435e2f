/*
 * Click listener for an alert dialog. Whichever button is pressed, it calls notifyHandler on the
 * client's install-pay instance.
 */
package com.brinofen.b2c.api.core;

import android.content.DialogInterface;

/**
 * 弹出提示信息后。关闭listener (支付调用类)
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    final BasePayClient client;

    DismissClickListener(BasePayClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        client.installPay.notifyHandler();
    }
}
