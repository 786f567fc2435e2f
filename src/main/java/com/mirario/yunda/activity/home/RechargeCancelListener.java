/*
 * On cancel, dismisses the dialog and sets isRecharging, which makes the bill-init and query
 * callbacks drop their replies.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnCancelListener {

  final EleBillRechargeActivity activity;
  
  RechargeCancelListener(
      EleBillRechargeActivity activity){
    this.activity = activity;
  }
            
  @Override
  public void onCancel(DialogInterface dialog) {
    dialog.dismiss();
    activity.isRecharging = true;
  }
}
