/*
 * Binds RechargeType entries to mybankcard_item rows showing bank name, the last four card digits
 * and a bank logo found by bank code in AppConfig.bankLogos. Rows are recycled through a
 * BankCardViewHolder in the view tag.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.domain.RechargeType;

import util.AppConfig;
import util.StringUtils;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

	private Context context;
	private List<RechargeType> list;

	public BankCardAdapter(Context context, List<RechargeType> list) {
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
		// Ids come from the entries themselves rather than from positions.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardViewHolder holder = null;
		if (convertView == null) {
			holder = new BankCardViewHolder();
			convertView = View.inflate(context, R.layout.mybankcard_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.logoView = (ImageView) convertView.findViewById(R.id.bank_logo);
			holder.noView = (TextView) convertView.findViewById(R.id.item_no);
			holder.itemLayout = convertView.findViewById(R.id.item_lay);
			convertView.setTag(holder);
		} else {
			holder = (BankCardViewHolder) convertView.getTag();
		}
		String name = list.get(position).getBankname();
		String no = list.get(position).getBankcardno();
		// A number that is null, empty or shorter than four characters leaves the suffix blank.
		// Example: "123456789" gives "6789".
		String shortNo = "";
		if (!StringUtils.isEmpty(no) && no.length() >= 4) {
			shortNo = no.substring(no.length() - 4);
		}
		holder.nameView.setText(name);
		holder.noView.setText("尾号"+ shortNo +"  储蓄卡");
		Integer resourceId = AppConfig.bankLogos.get(list.get(position).getBankcode());
		// If the code has no logo, the image is hidden; the other branch makes it visible again,
		// since a recycled row may have hidden it.
		if (resourceId == null) {
			holder.logoView.setVisibility(View.GONE);
		} else {
			holder.logoView.setImageResource(resourceId);
			holder.logoView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class BankCardViewHolder {
		TextView nameView;
		TextView noView;
		ImageView logoView;
		View itemLayout;
	}
}
