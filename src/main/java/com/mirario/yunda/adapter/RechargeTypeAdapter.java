/*
 * Lists bank cards as rows labelled with the bank name, the savings-card label and the card's last
 * four digits. Unless noNeedBack is set, the checked card shows a selected icon, and a click
 * returns that card's name and number to the calling Activity through RechargeTypeClickListener.
 * One Intent, built in the constructor, is shared by every row's listener.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.RechargeActivity;
import com.mirario.yunda.domain.RechargeType;
import util.StringUtils;

import java.util.List;

public class RechargeTypeAdapter extends BaseAdapter {

	Context context;
	private List<RechargeType> list;
	/**
	 * Shared by all click listeners; each click overwrites the "cardName" and "cardNo" extras
	 * before it is returned as the result.
	 */
	Intent intent;
	/**
	 * When true, no check mark is drawn and clicks return nothing.
	 */
	boolean noNeedBack;

	public RechargeTypeAdapter(Context context, List<RechargeType> list, boolean noNeedBack) {
		this.context = context;
		this.list = list;
		intent = new Intent(context, RechargeActivity.class);
		this.noNeedBack = noNeedBack;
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
		// The row id comes from the RechargeType's id, not its position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeTypeViewHolder holder;
		if (convertView == null) {
			holder = new RechargeTypeViewHolder();
			convertView = View.inflate(context, R.layout.recharge_type_item, null);
			holder.name = ((TextView) convertView.findViewById(R.id.item_name));
			holder.layout = (convertView.findViewById(R.id.item_lay));
			convertView.setTag(holder);
		} else {
			holder = (RechargeTypeViewHolder) convertView.getTag();
		}
		String bankname = list.get(position).getBankname();
		String bankcardno = list.get(position).getBankcardno();
		String cardNoTemp;
		// A null, empty or shorter-than-four number gives an empty suffix; for example,
		// "6222000011112222" gives "2222".
		if (StringUtils.isEmpty(bankcardno) || bankcardno.length() < 4) {
			cardNoTemp = "";
		} else {
			cardNoTemp = bankcardno.substring(bankcardno.length() - 4);
		}

		holder.name.setText(bankname + "储蓄卡" + "(尾号" + cardNoTemp + ")");
		if (list.get(position).isChecked() && !noNeedBack) {
			Drawable right = context.getResources().getDrawable(R.drawable.iconfont_selected);
			// setCompoundDrawables draws a drawable at its current bounds, so without this call
			// the icon would have zero size.
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			holder.name.setCompoundDrawables(null, null, right, null);
		} else {
			// Clears the icon so a recycled row does not keep a previous card's check mark.
			holder.name.setCompoundDrawables(null, null, null, null);
		}

		// The listener receives the full card number, not the four-digit suffix shown in the row.
		holder.layout.setOnClickListener(new RechargeTypeClickListener(this, bankname, bankcardno));

		return convertView;
	}

	static class RechargeTypeViewHolder {
		TextView name;
		View layout;
	}

}
