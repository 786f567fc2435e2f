/*
 * Binds PayMentBean entries to two kinds of rows: a month header when isSelection is true, and a
 * transaction row otherwise. Every getView call inflates a new view for either kind, and the two
 * convertView branches run the same code. A transaction row takes its logo, sign and status text
 * from the bean and the adapter's type. Its click goes to PayMentItemClickListener, which reads
 * context and type from this adapter at click time.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.bean.PayMentBean;
import util.AppConfig;
import util.StringUtils;

import java.util.List;

/**
 * 消费明细列表适配器
 */
public class PayMentItemAdapter extends BaseAdapter {

	/**
	 * Read by PayMentItemClickListener to check the network and to start the detail screen.
	 */
	Context context;
	private List<PayMentBean> list;
	/**
	 * Null until setType is called; it is passed to AppConfig.getStatusText and sent as the
	 * "billtype" extra on click.
	 */
	String type;

	public PayMentItemAdapter(Context context, List<PayMentBean> list) {
		this.context = context;
		this.list = list;
	}

	public List<PayMentBean> getList() {
		return list;
	}

	/**
	 * Replaces the backing list; getCount and getView read whichever list is current when they
	 * run.
	 */
	public void setList(List<PayMentBean> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
	public int getItemViewType(int position) {
		// 0 marks a month header and 1 a transaction row; getView switches on this value.
		return list.get(position).isSelection() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMentBean bean = list.get(position);
		// Neither branch stores a holder in the tag, and both inflate from scratch, so the passed
		// convertView is never reused.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case 0:
				// A header row shows only AppConfig.getMonthTitle applied to the bean's month.
				PayMentMonthViewHolder holderMonth = new PayMentMonthViewHolder();
				convertView = View.inflate(context, R.layout.payment_month, null);
				holderMonth.monthText = ((TextView) convertView.findViewById(R.id.month_txt));
				String month = bean.getMonth();
				holderMonth.monthText.setText(AppConfig.getMonthTitle(month));
				break;
			case 1:
				convertView = View.inflate(context, R.layout.payment_item, null);
				PayMentItemViewHolder holderItem = new PayMentItemViewHolder();
				holderItem.date = ((TextView) convertView.findViewById(R.id.item_date));
				holderItem.name = ((TextView) convertView.findViewById(R.id.item_name));
				holderItem.money = ((TextView) convertView.findViewById(R.id.item_money));
				holderItem.state = ((TextView) convertView.findViewById(R.id.item_state));
				holderItem.layout = (convertView.findViewById(R.id.item_lay));
				holderItem.logo = (ImageView) convertView.findViewById(R.id.payment_logo);

				// Pay time goes through formatDate first and then formatTime.
				holderItem.date.setText(StringUtils.formatTime(StringUtils.formatDate(bean.getPaytime())));

				// Tradetype "1" uses the recharge styling with a "+" prefix; any other value,
				// including empty, uses the consume styling.
				if (!StringUtils.isEmpty(bean.getTradetype()) && bean.getTradetype().equals("1")) {
					// With no tradecode the default logo is used without a map lookup; otherwise
					// dtltype is looked up in AppConfig.logoResMap, falling back to the default
					// when unmapped.
					if (bean.getTradecode() == null) {
						holderItem.logo.setImageResource(R.drawable.recharge_logo);
					} else {
						Integer resId = AppConfig.logoResMap.get(bean.getDtltype());
						if (resId != null) {
							holderItem.logo.setImageResource(resId);
						} else {
							holderItem.logo.setImageResource(R.drawable.recharge_logo);
						}

					}
					holderItem.money.setText("+" + StringUtils.formatAmount(bean.getAmount()));
				} else {
					if (bean.getTradecode() == null) {
						holderItem.logo.setImageResource(R.drawable.consume_logo);
					} else {
						Integer resId = AppConfig.logoResMap.get(bean.getDtltype());
						if (resId != null) {
							holderItem.logo.setImageResource(resId);
						} else {
							holderItem.logo.setImageResource(R.drawable.consume_logo);
						}
					}
					// Amount must be non-null here. A value already containing "-", such as
					// "-3.00", is formatted as is; "3.00" gets a "-" prepended, so the sign never
					// appears twice.
					if (bean.getAmount().contains("-")) {
						holderItem.money.setText(StringUtils.formatAmount(bean.getAmount()));
					} else {
						holderItem.money.setText("-" + StringUtils.formatAmount(bean.getAmount()));
					}

				}

				holderItem.name.setText(bean.getBillname());
				// The status text depends on both the bean's billstatus and the adapter-wide type.
				holderItem.state.setText(AppConfig.getStatusText(bean.getBillstatus(), type));
				String id = bean.getRefno();
				// The listener captures this row's refno, but it reads type from the adapter when
				// clicked.
				holderItem.layout.setOnClickListener(new PayMentItemClickListener(this, id));
				break;
			}
		} else {
			// Same code as the branch above: a recycled row is rebuilt rather than updated.
			switch (getItemViewType(position)) {
			case 0:
				PayMentMonthViewHolder holderMonth = new PayMentMonthViewHolder();
				convertView = View.inflate(context, R.layout.payment_month, null);
				holderMonth.monthText = ((TextView) convertView.findViewById(R.id.month_txt));
				String month = bean.getMonth();
				holderMonth.monthText.setText(AppConfig.getMonthTitle(month));
				break;
			case 1:
				convertView = View.inflate(context, R.layout.payment_item, null);
				PayMentItemViewHolder holderItem = new PayMentItemViewHolder();
				holderItem.date = ((TextView) convertView.findViewById(R.id.item_date));
				holderItem.name = ((TextView) convertView.findViewById(R.id.item_name));
				holderItem.money = ((TextView) convertView.findViewById(R.id.item_money));
				holderItem.state = ((TextView) convertView.findViewById(R.id.item_state));
				holderItem.layout = (convertView.findViewById(R.id.item_lay));
				holderItem.logo = (ImageView) convertView.findViewById(R.id.payment_logo);

				holderItem.date.setText(StringUtils.formatTime(StringUtils.formatDate(bean.getPaytime())));

				if (!StringUtils.isEmpty(bean.getTradetype()) && bean.getTradetype().equals("1")) {
					if (bean.getTradecode() == null) {
						holderItem.logo.setImageResource(R.drawable.recharge_logo);
					} else {
						Integer resId = AppConfig.logoResMap.get(bean.getDtltype());
						if (resId != null) {
							holderItem.logo.setImageResource(resId);
						} else {
							holderItem.logo.setImageResource(R.drawable.recharge_logo);
						}

					}
					holderItem.money.setText("+" + StringUtils.formatAmount(bean.getAmount()));
				} else {
					if (bean.getTradecode() == null) {
						holderItem.logo.setImageResource(R.drawable.consume_logo);
					} else {
						Integer resId = AppConfig.logoResMap.get(bean.getDtltype());
						if (resId != null) {
							holderItem.logo.setImageResource(resId);
						} else {
							holderItem.logo.setImageResource(R.drawable.consume_logo);
						}
					}
					if (bean.getAmount().contains("-")) {
						holderItem.money.setText(StringUtils.formatAmount(bean.getAmount()));
					} else {
						holderItem.money.setText("-" + StringUtils.formatAmount(bean.getAmount()));
					}

				}

				holderItem.name.setText(bean.getBillname());
				holderItem.state.setText(AppConfig.getStatusText(bean.getBillstatus(), type));
				String id = bean.getRefno();
				holderItem.layout.setOnClickListener(new PayMentItemClickListener(this, id));
				break;
			}

		}
		return convertView;
	}

	static class PayMentItemViewHolder {
		View layout;
		TextView date;
		TextView name;
		TextView money;
		TextView state;
		ImageView logo;

	}

	static class PayMentMonthViewHolder {
		TextView monthText;
	}

}
