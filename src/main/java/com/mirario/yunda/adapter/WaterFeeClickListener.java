/*
 * On click, passes the bean at the stored position in the adapter's list to the adapter's item
 * click callback, and does nothing if no callback is set.
 */
package com.mirario.yunda.adapter;

import android.view.View;

class WaterFeeClickListener implements View.OnClickListener {
	final WaterFeeAdapter adapter;
	final int position;

	WaterFeeClickListener(WaterFeeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.itemClickListener != null){
			adapter.itemClickListener.onItemClick(adapter.list.get(position));
		}
	}
}
