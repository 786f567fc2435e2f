/*
 * Binds LostCardBean entries to school_card_item rows with card type name, state, display card
 * number and balance, and recycles row views through a CardViewHolder in the tag. The state text
 * starts as the normal label and can be overwritten, first by the frozen flag and then by the loss
 * flag. Each row layout gets an AccountCardClickListener for this adapter.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.bean.LostCardBean;

import util.StringUtils;

import java.util.List;

public class AccountCardListAdapter extends BaseAdapter {

	private Context context;
	private List<LostCardBean> list;

	public AccountCardListAdapter(Context context, List<LostCardBean> list) {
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
		CardViewHolder holder = null;
		if (convertView == null) {
			holder = new CardViewHolder();
			convertView = View.inflate(context, R.layout.school_card_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.cardNoView = (TextView) convertView.findViewById(R.id.item_cardno);
			holder.stateView = (TextView) convertView.findViewById(R.id.item_state);
			holder.amountView = (TextView) convertView.findViewById(R.id.item_amount);
			holder.itemLayout = convertView.findViewById(R.id.item_lay);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		// Reset first, because a recycled row may still show the previous card's state.
		holder.stateView.setText("正常");
		if (!StringUtils.isEmpty(list.get(position).getFrozeflag()) && "1".equals(list.get(position).getFrozeflag())) {
			holder.stateView.setText("已冻结");
		}
		// Checked after the frozen flag, so a card with both flags set to "1" shows the loss text.
		if (!StringUtils.isEmpty(list.get(position).getLossflag()) && "1".equals(list.get(position).getLossflag())) {
			holder.stateView.setText("已挂失");
		}
		holder.nameView.setText(list.get(position).getCardphytypename());
		if (!StringUtils.isEmpty(list.get(position).getShowcardno())) {
			holder.cardNoView.setText("卡号 "+ list.get(position).getShowcardno());
		} else {
			// Cleared so that a recycled row does not keep another card's number.
			holder.cardNoView.setText(null);
		}
		if (!StringUtils.isEmpty(list.get(position).getBalance())) {
			holder.amountView.setText("余额 "+ StringUtils.formatAmount(list.get(position).getBalance()));
		} else {
			// Cleared for the same reason when no balance is present.
			holder.amountView.setText(null);
		}
		holder.itemLayout.setOnClickListener(new AccountCardClickListener(AccountCardListAdapter.this));
		return convertView;
	}

	static class CardViewHolder {
		TextView nameView;
		TextView stateView;
		TextView cardNoView;
		TextView amountView;
		View itemLayout;
	}
}
