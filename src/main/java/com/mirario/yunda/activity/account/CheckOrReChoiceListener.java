/*
 * Click listener for a single-choice list dialog. It dismisses the dialog, then passes the chosen
 * row index to the activity's selectQuestion.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

class CheckOrReChoiceListener implements DialogInterface.OnClickListener {
    final SecurityQuestionCheckOrReActivity activity;

    CheckOrReChoiceListener(SecurityQuestionCheckOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        activity.selectQuestion(index);
    }
}
