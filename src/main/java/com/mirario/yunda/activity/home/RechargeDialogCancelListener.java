/*
 * Cancelling dismisses the dialog and raises isRecharging on the activity, so pending bill-init
 * and room-query replies are discarded.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeDialogCancelListener implements DialogInterface.OnCancelListener {

  final EleBillRechargeActivity activity;
  
  RechargeDialogCancelListener(
      EleBillRechargeActivity activity){
    this.activity = activity;
  }
            
  @Override
  public void onCancel(DialogInterface dialog) {
    dialog.dismiss();
    activity.isRecharging = true;
  }
}
