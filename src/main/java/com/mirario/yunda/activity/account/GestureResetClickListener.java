/*
 * Dialog button handler that drops the gesture login state kept in GestureActivity's store. The
 * device token and the stored gesture hash are set to null and gestureFlag to "0", and then
 * LoginActivity is started and GestureActivity finishes. The clicked button index is not
 * consulted.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirario.yunda.LoginActivity;

import app.db.DataKeys;

/**
 * Clears the gesture settings of GestureActivity and navigates back to login.
 */
class GestureResetClickListener implements DialogInterface.OnClickListener {
    final GestureActivity activity;

    GestureResetClickListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.store.putValue(DataKeys.CacheKey.deviceToken.toString(), null);
        activity.store.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), null);
        activity.store.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), "0");
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
