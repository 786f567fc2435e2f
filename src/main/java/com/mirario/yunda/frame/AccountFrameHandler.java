/*
 * Main-thread handler for an AccountFrame: a message with code 7 whose payload string is "1" makes
 * the frame fetch its account info again. Other messages go only to the base Handler.
 */
package com.mirario.yunda.frame;

import android.os.Handler;
import android.os.Message;

class AccountFrameHandler extends Handler {

    final AccountFrame accountFrame;

    AccountFrameHandler(AccountFrame frame) {
        accountFrame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 7) {
            String orgId = (String) msg.obj;
            if (orgId.equals("1")) {
                accountFrame.fetchAccountInfo();
            }
        }

        super.handleMessage(msg);
    }
}
