/*
 * Adapter that binds PayWayItem entries from the inherited items list into rows inflated from the
 * xq_select_payway_item layout. ResourceUtil resolves views and layouts by name. Each row stores a
 * PayWayViewHolder in its tag so it can be reused. A row shows the item name, an optional info
 * line, an icon loaded through ImageLoader, and a radio indicator that disabled items hide.
 */
package net.drarara.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import he.ImageLoader;
import util.ResourceUtil;

import net.drarara.pay.PayWayItem;

public class ThirdPayWayAdapter extends BaseListAdapter {
	
	/**
	 * 上下文
	 */
	private Context context;
	
	public ThirdPayWayAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PayWayViewHolder coin_holder = null;
        // A convertView is reused only when its id matches the row root id. Otherwise a new row is
        // inflated and its holder is saved as the tag.
        if(convertView != null && convertView.getId() == ResourceUtil.getViewId(context, "xq_payway_item_ll_listitem"))
        {
            view = convertView;
            coin_holder = (PayWayViewHolder)view.getTag();
        } else
        {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "xq_select_payway_item"), null);
            coin_holder = new PayWayViewHolder(this);
            coin_holder.icon = (ImageView) view.findViewById(ResourceUtil.getViewId(context, "xq_payway_item_iv_paywayicon"));
            coin_holder.name = (TextView) view.findViewById(ResourceUtil.getViewId(context, "xq_payway_item_tv_paywayname"));
            coin_holder.info = (TextView) view.findViewById(ResourceUtil.getViewId(context, "xq_payway_item_tv_paywayinfo"));
            coin_holder.radio = (ImageView) view.findViewById(ResourceUtil.getViewId(context, "xq_payway_item_rbtn_selectway"));
            coin_holder.info.setVisibility(View.VISIBLE);
            view.setTag(coin_holder);
        }
	    // When items is empty the row is returned unbound, so items.get(position) is never called.
	    if(items.size() > 0)
	    {
		PayWayItem infoItem = (PayWayItem)items.get(position);
		coin_holder.icon.setVisibility(View.VISIBLE);
		coin_holder.name.setText(infoItem.getName());                
		// The info line is filled from getIconUrl. A null or empty value hides the line instead.
		if(infoItem.getIconUrl() != null && !"".equals(infoItem.getIconUrl()))
		{
		    coin_holder.info.setVisibility(View.VISIBLE);
		    coin_holder.info.setText(infoItem.getIconUrl());
		} else
		{
		    coin_holder.info.setVisibility(View.GONE);
		}
		System.out.println((new StringBuilder("type:")).append(infoItem.getType()).append(",disable:").append(infoItem.getDisabled()).toString());
		// Only the exact string "true" disables an item: its radio is hidden and the row is drawn
		// at half opacity. Any other value, null included, sets alpha back to 1. Recycled rows
		// need this because they keep the last alpha.
		if(infoItem.getDisabled() != null && "true".equals(infoItem.getDisabled()))
		{
		    coin_holder.radio.setVisibility(View.GONE);
		    view.setAlpha(0.5F);
		} else
		{
		    coin_holder.radio.setVisibility(View.VISIBLE);
		    view.setAlpha(1.0F);
		}
		// A non-null getSubtitle value is passed to ImageLoader, with xq_payway_default_icon as
		// the placeholder until the image lands in the row's icon.
		if(infoItem.getSubtitle() != null)
		{
		    ImageLoader.load(context, infoItem.getSubtitle()).prepare().placeholder(ResourceUtil.getDrawableId(context, "xq_payway_default_icon")).into(coin_holder.icon);
		}
		// The radio's tag holds the row position, so code that reads the tag can tell which item
		// it belongs to.
		coin_holder.radio.setTag(Integer.valueOf(position));
        }
	    return view;
	}
	
}
