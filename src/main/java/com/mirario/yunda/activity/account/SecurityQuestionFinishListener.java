/*
 * Button listener that ends SecurityQuestionActivity whatever button index arrives. It does not
 * touch the dialog itself.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class SecurityQuestionFinishListener implements DialogInterface.OnClickListener {
    final SecurityQuestionActivity activity;

    SecurityQuestionFinishListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
