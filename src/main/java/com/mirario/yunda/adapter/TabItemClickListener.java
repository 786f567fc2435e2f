/*
 * On click, shows a short toast with the item's position. If a class name is set, it loads that
 * class by name and starts it as an activity from the adapter's context. An unknown name prints
 * the stack trace and opens nothing.
 */
package com.mirario.yunda.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import util.StringUtils;

class TabItemClickListener implements View.OnClickListener {
	final TabItemAdapter adapter;
	final int position;
	final String className;

	TabItemClickListener(TabItemAdapter adapter, int position, String className) {
		this.adapter = adapter;
		this.position = position;
		this.className = className;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.context, "你选择了：" + position, Toast.LENGTH_SHORT).show();
		if (!StringUtils.isEmpty(className)) {
			try {
				// className must be a fully qualified class name, because Class.forName does not
				// resolve short names.
				Class<?> toClass = Class.forName(className);
				if (toClass != null) {
					Intent intent = new Intent(adapter.context, toClass);
					adapter.context.startActivity(intent);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
