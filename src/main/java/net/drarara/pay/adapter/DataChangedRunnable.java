/*
 * Posted by clearAndAppendData from background threads so that notifyDataSetChanged runs on the
 * main looper.
 */
package net.drarara.pay.adapter;

/**
 * 在主线程通知列表数据已变
 */
final class DataChangedRunnable implements Runnable {
	final BaseListAdapter adapter;

	DataChangedRunnable(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
