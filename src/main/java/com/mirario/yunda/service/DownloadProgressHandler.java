/*
 * Turns download status messages into notification updates. It uses the no-argument Handler
 * constructor, so messages run on the thread that created it. Message 19 carries an Integer
 * percentage and refreshes both the custom RemoteViews and the builder. Message 21 is sent after a
 * successful download: it attaches an install intent for the downloaded file and opens the
 * installer. Message 20 marks the download as failed. All views, builders, managers, files and
 * contexts come from the shared UpdateService.
 */
package com.mirario.yunda.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.mirario.yunda.R;

/**
 * 下载进度处理
 */
class DownloadProgressHandler extends Handler {

    final UpdateService service;

    DownloadProgressHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 19:
                // obj must be an Integer. Otherwise the cast or unboxing throws. For example, 42
                // shows "42%" and fills 42 of 100 on both bars.
                int progress = (Integer) message.obj;
                service.remoteViews.setTextViewText(R.id.notificationPercent, progress + "%");
                service.remoteViews.setProgressBar(R.id.notificationProgress, 100, progress, false);

                // 更新在Notification上面
                service.builder
                        .setContentText("正在下载 " + progress + "%")
                        .setProgress(100, progress, false);
                service.notificationManager.notify(service.notificationId, service.builder.build());

                break;

            case 21:
                // If no file was created there is nothing to install, so the message is ignored.
                if (service.file != null) {   // 清除Notification上面的 进度信息
                    Uri uri = Uri.fromFile(service.file);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                    service.contentIntent = PendingIntent.getActivity(service.context, 0, installIntent, 0);

                    service.builder
                            .setContentText("下载完成，点击安装")
                            .setProgress(0, 0, false)
                            .setContentIntent(service.contentIntent);
                    service.notificationManager.notify(0, service.builder.build());

                    service.context.startActivity(installIntent);
                }
                break;

            case 20:
                // A progress of (0, 0) removes the bar, so only the failure text remains.
                service.builder.setContentText("下载失败").setProgress(0, 0, false);
                service.notificationManager.notify(service.notificationId, service.builder.build());

                break;
        }
    }
}
