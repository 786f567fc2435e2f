/*
 * Picks a security question from a choice dialog: the dialog closes first, and then the tapped
 * item's index is passed to applyQuestionChoice.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

//问题选择时处理是触屏点击选项时系统自动调用会调用onclick回调
class SecurityQuestionChoiceListener2 implements DialogInterface.OnClickListener {
    final SecurityQuestionSetOrReActivity activity;

    SecurityQuestionChoiceListener2(SecurityQuestionSetOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.applyQuestionChoice(which);
    }
}
