/*
 * Sets the activity's shared cancelled flag when the floor query dialog is cancelled, which makes
 * pending response callbacks skip their work.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * 楼层选择取消监听
 */
class FloorCancelListener implements DialogInterface.OnCancelListener {

    final EleBillActivity activity;

    FloorCancelListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
    }
}
