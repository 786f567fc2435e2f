/*
 * Routes the reply to a message-list request back to a MessageFrame. Every branch ends the
 * pull-down view's refresh and load-more states and clears the shared static requesting flag, so
 * the next pull can issue a new request. A non-empty 200 body is parsed by the frame and stamps
 * lastRefreshTime. An empty 200 body or a 204 counts as no data, and a 401 hands off to the
 * frame's expired-login handling. Status 0 and any other status are shown as failures: a
 * full-screen hint when no messages are held, or a short toast over the existing ones.
 */
package com.mirario.yunda.frame;

import android.view.View;
import android.widget.Toast;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class MessageFrameCallback implements ResponseCallback {

    final MessageFrame messageFrame;

    MessageFrameCallback(MessageFrame frame) {
        messageFrame = frame;
    }

    @Override
    public void callback(Object obj) {
        HttpResponse2 response = (HttpResponse2) obj;
        handleResponse(response);
    }

    public void handleResponse(HttpResponse2 response) {
        if (response.getStatusCode() == 200) {
            String result = response.getBody();
            // An empty 200 body leaves the list view visible and shows the hint only when no
            // messages are held, whereas the 204 branch also hides the list.
            if (StringUtils.isEmpty(result)) {
                if (messageFrame.messages.size() == 0) {
                    messageFrame.messageHint.setVisibility(View.VISIBLE);
                    messageFrame.messageHint.setText("没有查询到消息");
                }
                messageFrame.pullDownView.refreshComplete();
                messageFrame.pullDownView.notifyDidMore();
                MessageFrame.requesting = false;
            } else {
                // The flag is cleared before parsing, so an exception thrown from parseMessages
                // cannot leave later requests blocked.
                MessageFrame.requesting = false;
                messageFrame.pullDownView.refreshComplete();
                messageFrame.pullDownView.notifyDidMore();
                // Only a non-empty successful reply updates the refresh time; every other branch
                // leaves it unchanged.
                messageFrame.lastRefreshTime = System.currentTimeMillis();
                messageFrame.parseMessages(result);
            }
        } else if (response.getStatusCode() == 401) {
            messageFrame.pullDownView.refreshComplete();
            messageFrame.pullDownView.notifyDidMore();
            MessageFrame.requesting = false;
            messageFrame.handleExpiredLogin();
        } else if (response.getStatusCode() == 204) {
            messageFrame.pullDownView.refreshComplete();
            messageFrame.pullDownView.notifyDidMore();
            if (messageFrame.messages.size() == 0) {
                messageFrame.pullDownView.setVisibility(View.GONE);
                messageFrame.messageHint.setVisibility(View.VISIBLE);
                messageFrame.messageHint.setText("没有查询到消息");
            } else {
                messageFrame.messageHint.setVisibility(View.GONE);
                Toast.makeText(messageFrame.context, "没有更多消息了", Toast.LENGTH_SHORT).show();
            }
            MessageFrame.requesting = false;
        } else if (response.getStatusCode() == 0) {
            if (messageFrame.messages.size() == 0) {
                messageFrame.pullDownView.setVisibility(View.GONE);
                messageFrame.messageHint.setVisibility(View.VISIBLE);
                messageFrame.messageHint.setText("请求超时了，请稍后再试");
            } else {
                messageFrame.messageHint.setVisibility(View.GONE);
                Toast.makeText(messageFrame.context, "请求超时了，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            messageFrame.pullDownView.refreshComplete();
            messageFrame.pullDownView.notifyDidMore();
            MessageFrame.requesting = false;
        } else {
            if (messageFrame.messages.size() == 0) {
                messageFrame.pullDownView.setVisibility(View.GONE);
                messageFrame.messageHint.setVisibility(View.VISIBLE);
                messageFrame.messageHint.setText("查询失败了，请稍后再试");
            } else {
                messageFrame.messageHint.setVisibility(View.GONE);
                Toast.makeText(messageFrame.context, "查询失败了，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            messageFrame.pullDownView.refreshComplete();
            messageFrame.pullDownView.notifyDidMore();
            MessageFrame.requesting = false;
        }
    }
}
