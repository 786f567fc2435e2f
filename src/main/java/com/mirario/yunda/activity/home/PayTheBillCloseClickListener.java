/*
 * Dialog button listener that closes its own dialog and nothing else; the activity reference is
 * kept but not read on click.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class PayTheBillCloseClickListener implements DialogInterface.OnClickListener {
    
    final PayTheBillActivity activity;
    
    PayTheBillCloseClickListener(PayTheBillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
