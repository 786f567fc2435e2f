/*
 * Binds a list of PayMentBean bills to pay_item rows. A view holder stored in the row's tag lets a
 * recycled row skip inflation and the findViewById lookups. Each bind shows the expiry date, bill
 * name and formatted amount, and attaches a PayItemClickListener that opens the bill by its refno.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.bean.PayMentBean;
import util.StringUtils;

import java.util.List;

/**
 * 账单列表适配器
 */
public class PayItemAdapter extends BaseAdapter {

	
	/**
	 * Package-visible so PayItemClickListener can start activities from it.
	 */
	Context context;
	private List<PayMentBean>list;
	public PayItemAdapter(Context context, List<PayMentBean> list) {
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
		PayItemViewHolder holder;
		// A fresh row is inflated and its holder saved as the tag; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new PayItemViewHolder();
			convertView = View.inflate(context, R.layout.pay_item, null);
			holder.date = ((TextView) convertView.findViewById(R.id.item_date));
			holder.name = ((TextView) convertView.findViewById(R.id.item_name));
			holder.amount = ((TextView) convertView.findViewById(R.id.item_amount));
			holder.state = ((TextView) convertView.findViewById(R.id.item_state));
			holder.layout = (convertView.findViewById(R.id.item_lay));
			convertView.setTag(holder);
		} else {
			holder = (PayItemViewHolder) convertView.getTag();
		}
		
		// An empty expiry date clears the text, so a recycled row does not keep the previous
		// bill's date.
		if(!StringUtils.isEmpty(list.get(position).getExpiredate())){
			holder.date.setText("截止日期 " + StringUtils.formatDate(list.get(position).getExpiredate()));
		}else{
			holder.date.setText(null);
		}
		holder.name.setText(list.get(position).getBillname());
		holder.amount.setText(StringUtils.formatAmount(list.get(position).getAmount()));
		String id = list.get(position).getRefno();
		list.get(position).getBilltype();
		// A new listener is attached on every bind, so the click always carries the refno of the
		// bill now shown in this row.
		holder.layout.setOnClickListener(new PayItemClickListener(this, id));
		return convertView;
	}

	
	/**
	 * Caches the row's child views; it is created once per inflated row.
	 */
	static class PayItemViewHolder {
		View layout;
		TextView date;
		TextView name;
		TextView amount;
		TextView state;
		
	}

}
