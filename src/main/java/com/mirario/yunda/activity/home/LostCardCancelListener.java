/*
 * Cancel listener that records a cancelled dialog by setting requestCancelled on the owning
 * LostCardActivity.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class LostCardCancelListener implements DialogInterface.OnCancelListener {

  final LostCardActivity activity;

  LostCardCancelListener(LostCardActivity activity){
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Marks the card query as cancelled.
    activity.requestCancelled = true;
  }
}
