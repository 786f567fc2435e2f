/*
 * Swaps in the adapter's new list and redraws the list view, both on the main looper.
 */
package net.drarara.pay.adapter;

import java.util.ArrayList;

/**
 * 在主线程换上新数据并通知列表数据已变
 */
final class DataChangedRunnable implements Runnable {
	final BaseListAdapter adapter;
	final ArrayList items;

	DataChangedRunnable(BaseListAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void run() {
		adapter.items = items;
		adapter.notifyDataSetChanged();
	}
}
