/*
 * Binds AmountBean entries to amount_item rows showing subject, formatted amount, date and
 * formatted balance. Rows are recycled through an AmountViewHolder kept in the view's tag, and
 * each row layout gets an AccountAmountClickListener bound to this adapter.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.bean.AmountBean;

import util.StringUtils;

import java.util.List;

public class AccountAmountAdapter extends BaseAdapter {

	private Context context;
	private List<AmountBean> list;

	public AccountAmountAdapter(Context context, List<AmountBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is held as passed in, so changes the caller makes appear after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AmountViewHolder holder = null;
		// A new row inflates the layout and caches its child views in the tag. A recycled row
		// reuses the cached holder, so every text field is set again below for the new position.
		if (convertView == null) {
			holder = new AmountViewHolder();
			convertView = View.inflate(context, R.layout.amount_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			holder.balanceView = (TextView) convertView.findViewById(R.id.item_balance);
			holder.amountView = (TextView) convertView.findViewById(R.id.item_amount);
			holder.itemLayout = convertView.findViewById(R.id.item_lay);
			convertView.setTag(holder);
		} else {
			holder = (AmountViewHolder) convertView.getTag();
		}
		holder.nameView.setText(list.get(position).getSubject());
		holder.amountView.setText(StringUtils.formatAmount(list.get(position).getAmount()));
		holder.dateView.setText(list.get(position).getDate());
		holder.balanceView.setText("余额:"+ StringUtils.formatAmount(list.get(position).getBalance()));
		// A new listener is made on each bind, and it receives the adapter, not the position.
		holder.itemLayout.setOnClickListener(new AccountAmountClickListener(AccountAmountAdapter.this));
		return convertView;
	}

	static class AmountViewHolder {
		TextView nameView;
		TextView dateView;
		TextView balanceView;
		TextView amountView;
		View itemLayout;
	}
}
