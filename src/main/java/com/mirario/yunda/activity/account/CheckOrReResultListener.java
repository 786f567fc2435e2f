/*
 * Button listener that finishes the activity with the result code given at construction. It
 * attaches an intent that names SecurityQuestionSetOrReActivity, so the launching activity can
 * receive that code.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

class CheckOrReResultListener implements DialogInterface.OnClickListener {
    final SecurityQuestionCheckOrReActivity activity;
    final int resultCode;

    CheckOrReResultListener(SecurityQuestionCheckOrReActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SecurityQuestionSetOrReActivity.class);
        activity.setResult(resultCode, intent);
        activity.finish();
    }
}
