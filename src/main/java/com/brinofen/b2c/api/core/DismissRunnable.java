/*
 * Runnable that dismisses the progress dialog of the client reached through the given PayCallback.
 */
package com.brinofen.b2c.api.core;

/**
 * 取消加载进度条
 */
class DismissRunnable implements Runnable {

    final PayCallback callback;

    DismissRunnable(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.client.dismissProgress();
    }
}
