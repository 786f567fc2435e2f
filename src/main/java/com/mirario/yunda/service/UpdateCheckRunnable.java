/*
 * Runnable that performs the version check on whatever thread runs it.
 */
package com.mirario.yunda.service;

/**
 * 负责检查版本
 */
class UpdateCheckRunnable implements Runnable {

    final UpdateService service;

    UpdateCheckRunnable(UpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkUpdate();
    }
}
