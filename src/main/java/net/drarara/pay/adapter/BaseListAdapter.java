/*
 * Feeds a list view from one list, items. getCount and getItem read it. clearAndAppendData
 * replaces the whole list, either at once on the main thread or through a posted
 * DataChangedRunnable from any other thread.
 */
package net.drarara.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类，数据放在 items 中
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected ArrayList items = new ArrayList();

	public BaseListAdapter(Context context) {
	}

	/**
	 * 以新数据替换原数据；可在后台线程调用，新数据在主线程换上并刷新列表
	 */
	public void clearAndAppendData(ArrayList data) {
		// The data is copied into a new list, so later changes to the caller's list do not reach
		// the adapter. A null argument gives an empty list.
		ArrayList newItems = new ArrayList();
		if (data != null) {
			newItems.addAll(data);
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			items = newItems;
			notifyDataSetChanged();
		} else {
			new Handler(Looper.getMainLooper()).post(new DataChangedRunnable(this, newItems));
		}
	}

	public ArrayList getDatas() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
