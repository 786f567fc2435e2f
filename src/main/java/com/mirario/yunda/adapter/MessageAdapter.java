/*
 * Binds MessageBean entries to message rows with date, title, content, a type logo and an optional
 * action label. Each bind resets the row to defaults. When the custom field is present, it is
 * parsed as a NotificationBean whose msg_type picks the logo and whether the divider and action
 * label show. Every row layout gets a MessageClickListener carrying the raw custom string.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.MessageBean;
import com.mirario.yunda.bean.NotificationBean;

import util.StringUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<MessageBean> list;
	Context context;
	/**
	 * Starts at 0 and is returned by getLongSelectPositon.
	 */
	private int longPos = 0;

	public MessageAdapter(Context context, List<MessageBean> list) { 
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
		final MessageBean bean = list.get(position);
		MessageViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = View.inflate(context, R.layout.activity_message, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.message_date);
			holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
			holder.descView = (TextView) convertView.findViewById(R.id.message_desc);
			holder.imageView = (ImageView) convertView.findViewById(R.id.message_image);
			holder.logoView = (ImageView) convertView.findViewById(R.id.message_logo);
			holder.itemLayout = convertView.findViewById(R.id.message_lay);
			holder.lineView = convertView.findViewById(R.id.message_line);
			holder.showView = (TextView) convertView.findViewById(R.id.message_show);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// The creation time goes through formatDateTime and then formatDate to give the date
		// label.
		holder.dateView.setText(StringUtils.formatDate(StringUtils.formatDateTime(bean.getCreatetime())));
		holder.titleView.setText(bean.getTitle());
		holder.descView.setText(bean.getContent());
		// The image view is hidden on every bind.
		holder.imageView.setVisibility(View.GONE);
		
		final String custom = bean.getCustom();
		// Defaults for a recycled row: hint logo, divider and action hidden, and label set to the
		// view-now text; the branches below only switch these on or swap the logo.
		holder.logoView.setImageResource(R.drawable.message_hint_logo);
		holder.lineView.setVisibility(View.GONE);
		holder.showView.setVisibility(View.GONE);
		holder.showView.setText("立即查看");
		// An addurl on the message itself shows the open-link label without the divider.
		if (!StringUtils.isEmpty(bean.getAddurl())) {
			holder.showView.setText("打开链接");
			holder.showView.setVisibility(View.VISIBLE);
		}
		
		holder.itemLayout.setOnClickListener(new MessageClickListener(this, custom));
		if (!StringUtils.isEmpty(custom)) {
			Gson gson = new Gson();
			// A parse failure lands in the empty catch and leaves the row with the defaults set
			// above.
			try {
				NotificationBean notificationBean = gson.fromJson(custom, NotificationBean.class);
				if (notificationBean != null) {
					if (!StringUtils.isEmpty(notificationBean.getMsg_type())) {
						// An addurl inside the notification shows the divider and the open-link
						// label for any type; the type branches below do not change the label
						// text.
						if (!StringUtils.isEmpty(notificationBean.getAddurl())) {
							holder.lineView.setVisibility(View.VISIBLE);
							holder.showView.setText("打开链接");
							holder.showView.setVisibility(View.VISIBLE);
						}
						// A bill-payment notice shows the action only when it carries a fee
						// number. The label keeps whatever text was set earlier: open-link if an
						// addurl exists, otherwise view-now.
						if (notificationBean.getMsg_type().equals("epay_bill_pay") && !StringUtils.isEmpty(notificationBean.getFeeno())) {
							holder.lineView.setVisibility(View.VISIBLE);
							holder.showView.setVisibility(View.VISIBLE);
						} else if (notificationBean.getMsg_type().equals("ykt_card_bal_low")) {
							holder.logoView.setImageResource(R.drawable.card_balance_msg_logo);
						} else if (notificationBean.getMsg_type().equals("ykt_card_loss")) {
							holder.logoView.setImageResource(R.drawable.card_lost_msg_logo);
							holder.lineView.setVisibility(View.VISIBLE);
							holder.showView.setVisibility(View.VISIBLE);
						} else if (notificationBean.getMsg_type().equals("epay_pos_online_pay")) {
							holder.logoView.setImageResource(R.drawable.type_pos);
							holder.lineView.setVisibility(View.VISIBLE);
							holder.showView.setVisibility(View.VISIBLE);
						} else if (notificationBean.getMsg_type().equals("subsidy_notget")) {
							holder.logoView.setImageResource(R.drawable.subsidy_logo);
							holder.lineView.setVisibility(View.VISIBLE);
							holder.showView.setVisibility(View.VISIBLE);
						} else if (notificationBean.getMsg_type().equals("ykt_card_pick")) {
							holder.logoView.setImageResource(R.drawable.card_lost_msg_logo);
							holder.lineView.setVisibility(View.VISIBLE);
							holder.showView.setVisibility(View.VISIBLE);
							holder.descView.setText(bean.getContent() + "友情提示：在未确认拾卡人真实身份前，小心谨慎，避免受骗。");
						} 
					}
				}
			} catch (Exception e) {
			}
		}
		return convertView;
	}

	public int getLongSelectPositon() {
		return longPos;
	}

	static class MessageViewHolder {
		TextView dateView;
		TextView titleView;
		TextView descView;
		TextView showView;
		ImageView imageView;
		ImageView logoView;
		View itemLayout;
		View lineView;
	}
}
