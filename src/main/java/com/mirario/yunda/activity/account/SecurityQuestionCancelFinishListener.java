/*
 * Handles cancelling the request's dialog by dismissing it, raising requestCancelled and closing
 * the activity.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

//密保问题设置或重设，取消请求时销毁事件监听者
class SecurityQuestionCancelFinishListener implements DialogInterface.OnCancelListener
{
    final SecurityQuestionSetOrReActivity activity;

    SecurityQuestionCancelFinishListener(SecurityQuestionSetOrReActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        // The flag is raised before finish so the load and save callbacks return early on any late
        // reply.
        activity.requestCancelled = true;
        activity.finish();
    }
}
