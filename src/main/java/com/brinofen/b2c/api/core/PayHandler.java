/*
 * Handler that turns what codes into dialog actions on its client: 401 shows a progress dialog,
 * 402 dismisses it, 403 dismisses it and then installs the APK at the given path, and 404 shows a
 * cancelable dialog.
 */
package com.brinofen.b2c.api.core;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import payment.util.PayConstants;

/**
 * 支付handler
 */
class PayHandler extends Handler {

    final BasePayClient client;

    PayHandler(BasePayClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        // For 401, obj must be a String array holding the title and then the message.
        if (msg.what == 401) {
            // 显示进度条
            String[] progressShow = (String[]) msg.obj;
            ((BasePayClient) client).progressDialog = PayConstants.showProgressDialog(((BasePayClient) client).context,
                    progressShow[0], progressShow[1], true, false);
        } else if (msg.what == 402) {
            // 关闭进度条
            client.dismissProgress();
        } else if (msg.what == 403) {

            // The dialog is closed before the install starts, so it does not stay open.
            client.dismissProgress();

            // 启动apk安装
            String path = (String) msg.obj;
            // For 403, obj must be the APK path as a String.
            client.installApk(path);
        } else if (msg.what == 404) {
            // 显示可取消的进度条
            Object[] cancelableShow = (Object[]) msg.obj;
            ((BasePayClient) client).progressDialog = PayConstants.showCancelableProgressDialog(
                    ((BasePayClient) client).context, (String) cancelableShow[0], (String) cancelableShow[1], true,
                    true, (DialogInterface.OnCancelListener) cancelableShow[2]);
        }
    }
}
