/*
 * When its dialog is cancelled, sets activity.cancelled so that EleBillBuildingQueryCallback
 * ignores any reply that comes in afterwards.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class EleBillCancelListener implements DialogInterface.OnCancelListener{
    final EleBillActivity activity;

    EleBillCancelListener(EleBillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
    }
}
