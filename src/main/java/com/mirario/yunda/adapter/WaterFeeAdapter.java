/*
 * Binds WaterFeeBean bills to waterfee_item rows showing start date, bill name and amount. Row
 * clicks go through WaterFeeClickListener to an optional WaterFeeItemClickListener that the caller
 * registers. That callback receives the bean at the clicked position.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.bean.WaterFeeBean;
import util.StringUtils;

import java.util.List;

/**
 * 水电费适配器
 */
public class WaterFeeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Package-visible so WaterFeeClickListener can look up the clicked bean.
	 */
	List<WaterFeeBean> list;

	public WaterFeeAdapter(Context context, List<WaterFeeBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaterFeeViewHolder holder;
		if (convertView == null) {
			holder = new WaterFeeViewHolder();
			convertView = View.inflate(context, R.layout.waterfee_item, null);

			holder.name = ((TextView) convertView.findViewById(R.id.item_name));
			holder.amount = ((TextView) convertView.findViewById(R.id.item_amount));
			holder.date = ((TextView) convertView.findViewById(R.id.item_date));
			holder.layout = (convertView.findViewById(R.id.item_lay));
			convertView.setTag(holder);
		} else {
			holder = (WaterFeeViewHolder) convertView.getTag();
		}
		holder.date.setText(StringUtils.formatDate(list.get(position).getStartdate()));
		holder.name.setText(list.get(position).getBillname());
		holder.amount.setText(StringUtils.formatAmount(list.get(position).getAmount()));
		// Only the position is captured; the bean is looked up when clicked, so it is whatever
		// sits at that index at that moment.
		holder.layout.setOnClickListener(new WaterFeeClickListener(this, position));

		return convertView;
	}

	static class WaterFeeViewHolder {
		View layout;
		TextView name;
		TextView date;
		TextView amount;

	}

	/**
	 * Callback for the host screen; it receives the bean of the clicked row.
	 */
	public interface WaterFeeItemClickListener {
		void onItemClick(WaterFeeBean waterFeeBean);
	}

	/**
	 * Null until setItemClickListener is called; clicks are ignored while it is null.
	 */
	WaterFeeItemClickListener itemClickListener ;
	public WaterFeeItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(WaterFeeItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
