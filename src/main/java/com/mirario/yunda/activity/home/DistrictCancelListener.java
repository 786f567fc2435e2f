/*
 * Sets the activity's shared cancelled flag when the district query's dialog is cancelled, so
 * pending response callbacks do nothing.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

/**
 * 校区查询取消监听
 */
class DistrictCancelListener implements DialogInterface.OnCancelListener {

    final EleBillActivity activity;

    DistrictCancelListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
    }
}
