/*
 * Handles message code 4 for a PayMentFrame. Online, it issues a page request for the current
 * state. Offline, it hides the spinner and passes the message's string to parseResponse, or shows
 * the reload tip when that string is empty.
 */
package com.mirario.yunda.frame;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import util.StringUtils;

class PayMentFrameListHandler extends Handler {

    final PayMentFrame payMentFrame;

    PayMentFrameListHandler(PayMentFrame frame) {
        payMentFrame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 4:
              if (StringUtils.isNetworkAvailable(payMentFrame.context))
                  payMentFrame.requestPage();
              else {
                  payMentFrame.loadingProgress.setVisibility(View.GONE);

                  String response = (String) msg.obj;
                  if (!StringUtils.isEmpty(response)) {
                      // parseResponse uses the frame's current loadMode, so this data replaces the
                      // list only when loadMode is 1.
                      payMentFrame.parseResponse(response);
                  } else {
                      payMentFrame.tipText.setVisibility(View.VISIBLE);
                  }
              }

              break;

          default:
              break;
        }
    }
}
