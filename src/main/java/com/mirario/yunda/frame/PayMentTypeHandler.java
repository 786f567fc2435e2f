/*
 * On message code 1 carrying an Integer bill-type index, switches the frame to that type when it
 * differs from the current one. Paging is reset, the list is cleared, and the result views are
 * hidden behind the spinner. A first page is then requested and the new index is saved to the data
 * store. The same index changes nothing.
 */
package com.mirario.yunda.frame;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.db.DataKeys;

import util.AppConfig;

class PayMentTypeHandler extends Handler {

    final PayMentFrame payMentFrame;

    PayMentTypeHandler(PayMentFrame frame) {
        payMentFrame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int index = (Integer) msg.obj;
            if (index != payMentFrame.payMentTypeIndex) {
                payMentFrame.payMentTypeIndex = index;
                payMentFrame.nextPage = 1;
                payMentFrame.lastPageNo = -1;
                payMentFrame.loadMode = 1;
                payMentFrame.payMentList.clear();
                // The adapter is notified right after the list is cleared, so rows from the old
                // type are no longer drawn.
                payMentFrame.adapter.notifyDataSetChanged();
                payMentFrame.adapter.setType(AppConfig.billTypes[payMentFrame.payMentTypeIndex]);
                payMentFrame.pullDownView.refreshComplete();
                payMentFrame.pullDownView.setVisibility(View.GONE);
                payMentFrame.tipText.setVisibility(View.GONE);
                payMentFrame.noNetworkView.setVisibility(View.GONE);
                payMentFrame.loadingProgress.setVisibility(View.VISIBLE);
                payMentFrame.topMonthLayout.setVisibility(View.GONE);

                payMentFrame.requestPage();
                payMentFrame.dataStore.putValue(DataKeys.CacheKey.payMentType.toString(),
                        String.valueOf(payMentFrame.payMentTypeIndex));
            }
        }

        super.handleMessage(msg);
    }
}
