/*
 * Binds TabItem entries to grid cells on the home screen. Each cell's size is the base width and
 * height multiplied by the item's X and Y spans. Displayed items get an image, text and a
 * TabItemClickListener that launches the activity named by getProcessActivity. Hidden items keep
 * their cell size but show nothing and ignore clicks.
 */
package com.mirario.yunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yunda.R;
import com.mirario.yunda.domain.TabItem;

import java.util.List;

/**
 * 首页主界面中的列表选项适配器
 */
public class TabItemAdapter extends BaseAdapter {

	Context context;
	
	private List<TabItem>list;
	/**
	 * Width in pixels of one column unit, supplied by the caller.
	 */
	private int itemWidth;
	/**
	 * Height in pixels of one row unit, fixed at 200.
	 */
	private int itemHeight = 200;
	private static int selected = -1;
	public TabItemAdapter(Context context, List<TabItem> list, int itemWidth) {
		this.context = context;
		this.list = list;
		this.itemWidth = itemWidth;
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
		TabItemViewHolder holder;
		if (convertView == null) {
			holder = new TabItemViewHolder();
			convertView = View.inflate(context, R.layout.tab_item, null);
			holder.image = ((ImageView) convertView.findViewById(R.id.item_img));
			holder.text = ((TextView) convertView.findViewById(R.id.item_txt));
			holder.layout = convertView.findViewById(R.id.item_lay);
			convertView.setTag(holder);
		} else {
			holder = (TabItemViewHolder) convertView.getTag();
		}

		// X、Y 为 0 时按一个单元格计算
		if (list.get(position).getX() != 0 && list.get(position).getY() != 0) {
			int width = itemWidth * list.get(position).getX();
			int height = itemHeight * list.get(position).getY();
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
		} else if (list.get(position).getX() != 0 && list.get(position).getY() == 0) {
			int width = itemWidth * list.get(position).getX();
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, itemHeight));
		} else if (list.get(position).getX() == 0 && list.get(position).getY() != 0) {
			int height = itemHeight * list.get(position).getY();
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height));
		} else {
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		}

		// 仅处理需要显示的选项
		if (list.get(position).isDisplay()) {
			holder.image.setImageResource(list.get(position).getImgId());
			holder.text.setText(list.get(position).getText());
			// 点击后打开的界面类名
			String className = list.get(position).getProcessActivity();
			selected = position;
			// Position and class name are captured per bind, so a recycled cell launches the item
			// it currently shows.
			holder.layout.setOnClickListener(new TabItemClickListener(this, position, className));
		} else {
			// Clears image, text and listener so a recycled cell does not show or launch a
			// previous item.
			holder.image.setImageDrawable(null);
			holder.text.setText("");
			holder.layout.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	static class TabItemViewHolder {
		View layout;
		
		ImageView image;
		TextView text;
	}
	
}
