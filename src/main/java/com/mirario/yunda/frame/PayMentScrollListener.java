/*
 * Shows the sticky month header whenever the list is scrolled past its first row, filled with the
 * month of the top visible row, and hides it at the top.
 */
package com.mirario.yunda.frame;

import android.view.View;
import android.widget.AbsListView;

import com.mirario.yunda.view.ScrollOverListView;

import util.AppConfig;

class PayMentScrollListener implements ScrollOverListView.ScrollOverListener {

    final PayMentFrame payMentFrame;

    PayMentScrollListener(PayMentFrame frame) {
        payMentFrame = frame;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            payMentFrame.topMonthLayout.setVisibility(View.GONE);
        } else {
            payMentFrame.topMonthLayout.setVisibility(View.VISIBLE);
            // firstVisibleItem indexes payMentList directly, which works because addBills gives
            // header and bill rows alike a month.
            payMentFrame.monthText.setText(AppConfig.formatMonth(payMentFrame.payMentList.get(firstVisibleItem).getMonth()));
        }
    }
}
