/*
 * Broadcast receiver for package install and remove broadcasts. It passes on only changes to one
 * fixed package name, and only to the listener set through setListener.
 */
package com.brinofen.b2c.api.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 针对于单点登录的apk安装或卸载情况做相应处理的
 */
public class InstallReceiver extends BroadcastReceiver {

    private InstallListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action other than add or remove leaves this false, so a matching package is reported
        // as removed.
        boolean added = false;

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 安装操作
            added = true;
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // 卸载操作
            added = false;
        }

        // app包名
        String packageName = intent.getDataString();

        if (packageName != null && packageName.length() != 0) {

            if (packageName.startsWith("package")) {
                // The data string has the form package:<name>. Dropping the first 8 characters
                // removes the scheme and colon, so package:a.b.c becomes a.b.c.
                packageName = packageName.substring(8);

                if (packageName.equalsIgnoreCase("com.brinofen.ipos2")) {

                    // Broadcasts are ignored until a listener has been set.
                    if (listener != null) {
                        listener.onInstallChanged(added);
                    }
                }
            }
        }
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

}
