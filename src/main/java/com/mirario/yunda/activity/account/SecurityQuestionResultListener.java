/*
 * Dialog button listener that hands a result back to the calling screen. It sets the result code
 * given at construction, with an Intent naming SecurityQuestionCheckOrReActivity as the data, and
 * then finishes the activity.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

class SecurityQuestionResultListener implements DialogInterface.OnClickListener {
    final SecurityQuestionSetOrReActivity activity;
    final int resultCode;

    SecurityQuestionResultListener(SecurityQuestionSetOrReActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(activity,SecurityQuestionCheckOrReActivity.class);
        activity.setResult(resultCode, intent);
        activity.finish();
    }
}
