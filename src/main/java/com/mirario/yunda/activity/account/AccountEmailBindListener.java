/*
 * Dialog button listener that closes the dialog and then moves AccountLoginMng to EmailMngActivity
 * through switchTo, where an email can be bound.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class AccountEmailBindListener implements DialogInterface.OnClickListener {
    final AccountLoginMng mng;

    AccountEmailBindListener(AccountLoginMng mng) {
        this.mng = mng;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        mng.switchTo(EmailMngActivity.class);
    }
}
