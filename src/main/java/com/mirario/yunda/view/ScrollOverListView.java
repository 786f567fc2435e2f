package com.mirario.yunda.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullDownView里的列表；滚动事件除了自己使用，还转给ScrollOverListener
 */
public class ScrollOverListView extends ListView {

	/**
	 * 列表滚动监听（与AbsListView.OnScrollListener相同的方法）
	 */
	public interface ScrollOverListener {
		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public ScrollOverListView(Context context) {
		super(context);
	}
}
