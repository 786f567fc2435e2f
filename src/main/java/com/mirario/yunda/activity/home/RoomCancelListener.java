/*
 * Marks the activity as cancelled when the room query dialog is cancelled, so the room response
 * callback ignores any later result.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * 查询房间取消监听
 */
class RoomCancelListener implements DialogInterface.OnCancelListener {

    final EleBillActivity activity;

    RoomCancelListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
    }
}
