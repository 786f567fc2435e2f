/*
 * Cancel listener that dismisses the dialog and raises requestCancelled, so the load and save
 * callbacks ignore their replies while the activity stays open.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class SecurityQuestionCancelListener2 implements DialogInterface.OnCancelListener
{
    final SecurityQuestionSetOrReActivity activity;

    SecurityQuestionCancelListener2(SecurityQuestionSetOrReActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        activity.requestCancelled = true;
    }
}
