/*
 * Flags the activity as cancelled when the electricity-system query dialog is cancelled, so its
 * callback later ignores the response.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * 查询电费系统取消监听
 */
class ElectricityCancelListener implements DialogInterface.OnCancelListener {

    final EleBillActivity activity;

    ElectricityCancelListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
    }
}
