/*
 * Button handler that closes whichever dialog it is attached to and leaves the activity's state
 * untouched.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

 class DialogDismissListener implements DialogInterface.OnClickListener{
    final ScanToPayActivity activity;

    DialogDismissListener(ScanToPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
