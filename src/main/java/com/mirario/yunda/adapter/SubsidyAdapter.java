/*
 * Shows SubsidyBean entries newest-last-in-list first by reading the list back to front. Each
 * row's title and content are built as small HTML strings according to status: "2", "3" or
 * anything else. They are rendered with Html.fromHtml. The status image is shown only for claimed
 * subsidies.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.bean.SubsidyBean;
import util.StringUtils;

import java.util.List;

public class SubsidyAdapter extends BaseAdapter {
	private Context context;
	private List<SubsidyBean> list;

	public SubsidyAdapter(Context context, List<SubsidyBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Mirrors the reversal in getView: with 5 items, position 0 returns index 4 and position 4
		// returns index 0.
		return list.get(list.size() - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 倒序显示
		position = list.size() - position - 1;
		// Holder reuse follows the usual pattern: inflate once and keep the holder in the tag.
		SubsidyViewHolder holder;
		SubsidyBean bean = list.get(position);
		if (convertView == null) {
			holder = new SubsidyViewHolder();
			convertView = View.inflate(context, R.layout.subsidy_item, null);
			holder.date = ((TextView) convertView.findViewById(R.id.subsidy_date));
			holder.title = ((TextView) convertView.findViewById(R.id.subsidy_title));
			holder.content = ((TextView) convertView.findViewById(R.id.subsidy_content));
			holder.status = ((ImageView) convertView.findViewById(R.id.subsidy_status));
			holder.layout = (convertView.findViewById(R.id.subsidy_item_lay));
			convertView.setTag(holder);
		} else {
			holder = (SubsidyViewHolder) convertView.getTag();
		}

		String status = bean.getStatus(); // 2未领取补助 ， 3已经领取补助
		StringBuilder content = new StringBuilder(0);
		StringBuilder title = new StringBuilder(0);
		if ("2".equals(status)) {
			content.append("您有一笔未领补助，金额为");
			// Amount must be non-null; it is converted to double before formatting.
			content.append(StringUtils.formatMoney(bean.getAmount().doubleValue()));
			content.append("元，请及时前往多媒体终端领取。");
			// Visibility is set in every branch, so a recycled row never keeps the previous row's
			// image state.
			holder.status.setVisibility(View.INVISIBLE);
			title.append("<font color='red' >未领补助提醒</font>");

		} else if ("3".equals(status)) {
			content.append("补助金额：");
			content.append(StringUtils.formatMoney(bean.getAmount().doubleValue()));
			// "<br>" rather than a newline, because the content is rendered through Html.fromHtml.
			content.append("元<br>");
			content.append("领取时间：");
			// Only the first 12 characters of the get time are formatted; a shorter or null value
			// throws.
			content.append(StringUtils.formatDate(bean.getGettime().substring(0, 12)));
			holder.status.setVisibility(View.VISIBLE);
			title.append("<font color='#7B7B7B' >已领取补助提醒</font>");

		} else {
			title.append("<font color='#7B7B7B' >未知的补助状态</font>");
			holder.status.setVisibility(View.INVISIBLE);
			content.append("该补助状态未知，请前往多媒体终端确认。");

		}

		holder.title.setText(Html.fromHtml(title.toString()));
		// Put time goes through formatDate and then formatDay.
		holder.date.setText(StringUtils.formatDay(StringUtils.formatDate(bean.getPuttime())));
		holder.content.setText(Html.fromHtml(content.toString()));

		return convertView;
	}

	static class SubsidyViewHolder {
		View layout;
		TextView date;
		TextView title;
		TextView content;
		ImageView status;
	}
}
