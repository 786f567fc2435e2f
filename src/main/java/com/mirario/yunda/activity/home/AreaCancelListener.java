/*
 * Marks the owning EleBillActivity as cancelled when a dialog is dismissed by cancel, so every
 * response callback that checks that flag stops handling later results.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * 校区取消监听
 */
class AreaCancelListener implements DialogInterface.OnCancelListener {
    final EleBillActivity activity;

    AreaCancelListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
    }
}
