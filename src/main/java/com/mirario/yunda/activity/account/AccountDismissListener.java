/*
 * Dialog button listener that just dismisses the dialog it belongs to and leaves AccountLoginMng
 * as it is.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class AccountDismissListener implements DialogInterface.OnClickListener {
    final AccountLoginMng mng;

    AccountDismissListener(AccountLoginMng mng) {
        this.mng = mng;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
