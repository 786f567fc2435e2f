/*
 * Single-choice dialog listener. It closes the dialog, then hands the picked row index to the
 * activity's selectQuestion.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class SecurityQuestionChoiceListener implements DialogInterface.OnClickListener {
    final SecurityQuestionActivity activity;

    SecurityQuestionChoiceListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        activity.selectQuestion(index);
    }
}
