/*
 * Handles message code 4 for a MessageFrame. Online, it starts a normal refresh. Offline, it ends
 * the refresh animation and fills the list from the string carried in the message, or shows the
 * no-network hint when that string is empty.
 */
package com.mirario.yunda.frame;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import util.StringUtils;

class MessageFrameListHandler extends Handler {

    final MessageFrame messageFrame;

    MessageFrameListHandler(MessageFrame frame) {
        messageFrame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                if (StringUtils.isNetworkAvailable(messageFrame.context)) {
                    messageFrame.onRefresh();
                } else {
                    messageFrame.pullDownView.refreshComplete();
                    String response = (String) msg.obj;
                    if (!StringUtils.isEmpty(response)) {
                        // Cleared first so the carried data replaces, rather than appends to, the
                        // messages already listed.
                        messageFrame.messages.clear();
                        messageFrame.parseMessages(response);
                    } else {
                        messageFrame.pullDownView.setVisibility(View.GONE);
                        messageFrame.messageHint.setVisibility(View.VISIBLE);
                        messageFrame.messageHint.setText("网络未开启，无法加载数据");
                    }
                }

                break;

            default:
                break;
        }
    }
}
