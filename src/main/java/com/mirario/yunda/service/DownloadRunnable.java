/*
 * Background task that creates a file in the download directory and downloads service.url into it.
 * It then posts message 21 or 20 to the service handler.
 */
package com.mirario.yunda.service;

import android.os.Message;

import app.util.FileUtils;

/**
 * 下载线程
 */
class DownloadRunnable implements Runnable {

    final UpdateService service;

    DownloadRunnable(UpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {

        service.file = FileUtils.createFile(service.downloadDir);

        long fileSize = service.download(service.url, service.file);

        // 下载结果
        Message msg = new Message();
        // Only a positive size counts as success, so an empty download is reported as a failure.
        if (fileSize > 0) {
            msg.what = 21; //下载完成了
            service.handler.sendMessage(msg);
        } else {
            msg.what = 20; // 下载失败
            service.handler.sendMessage(msg);
        }
    }
}
