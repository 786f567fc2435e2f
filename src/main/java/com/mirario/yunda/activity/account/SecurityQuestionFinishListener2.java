/*
 * Closes the activity when the completion dialog's button is pressed; unlike
 * SecurityQuestionResultListener, it sets no result before finishing.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

//密保问题设置或重设，完成后修改结果 跳转的事件响应
class SecurityQuestionFinishListener2 implements DialogInterface.OnClickListener {
    final SecurityQuestionSetOrReActivity activity;

    SecurityQuestionFinishListener2(SecurityQuestionSetOrReActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
