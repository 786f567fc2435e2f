/*
 * Connection callbacks that publish the bound pay service to ServicePayClient.
 */
package com.brinofen.b2c.api.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import payment.service.IPayService;

/**
 * 调用服务apk时的ServiceConnection
 */
class PayServiceConnection implements ServiceConnection {

    final ServicePayClient client;

    PayServiceConnection(ServicePayClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Setting service and notifying while holding the lock wakes one PayRequestRunnable
        // waiting in its loop.
        synchronized (client.lock) {
            client.service = IPayService.Stub.asInterface(service);
            client.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        client.service = null;
    }

}
