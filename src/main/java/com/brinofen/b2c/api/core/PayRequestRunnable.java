/*
 * Background task that waits for the bound pay service, registers the callback, submits the order,
 * unbinds, and forwards the service's reply to the caller's handler.
 */
package com.brinofen.b2c.api.core;

import android.os.Handler;
import android.os.RemoteException;

/**
 * 开启线程实现实时调用回调接口
 */
class PayRequestRunnable implements Runnable {

    private final int requestType;
    final ServicePayClient client;
    private final String orderId;
    private final Handler handler;

    PayRequestRunnable(ServicePayClient client, String strOrderId, int requestCode, Handler handler) {
        this.client = client;
        this.orderId = strOrderId;
        this.requestType = requestCode;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // 等待远程服务连接
            synchronized (client.lock) {
                while (client.service == null) {
                    client.lock.wait();
                }
            }
            // A failed callback registration is only logged, and the payment still goes ahead.
            try {
                client.service.registerCallback(client.callback);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }

            String strOrderId = client.service.pay(orderId);
            client.unbind();

            client.sendResult(requestType, strOrderId, handler);

        } catch (Exception e1) {
            e1.printStackTrace(System.out);
        } finally {
            // Runs on every outcome: the service reference is cleared and the dialog closed, so
            // the next pay waits for a fresh connection.
            client.service = null;
            client.dismissProgress();
        }
    }
}
