/*
 * On message code 1 it zeroes the frame's lastRefreshTime, so the next check sees no recent
 * refresh; other codes only reach the base Handler.
 */
package com.mirario.yunda.frame;

import android.os.Handler;
import android.os.Message;

class MessageFrameResetHandler extends Handler {

    final MessageFrame messageFrame;

    MessageFrameResetHandler(MessageFrame frame) {
        messageFrame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            messageFrame.lastRefreshTime = 0;// 粗暴重置刷新的时间间隔，以便于下次触发刷新
        }

        super.handleMessage(msg);
    }
}
