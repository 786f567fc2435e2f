/*
 * Shows a grid of tab items. loadTabs builds 15 visible items, each using the same icon with its
 * own index as its label. It then appends two items with display turned off. All the items are
 * passed to TabItemAdapter together with a cell width of one third of the screen width. The back
 * button finishes the activity, which is registered with ActivityTracker for its whole lifetime.
 */
package com.mirario.yunda.activity.home;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.TabItemAdapter;
import com.mirario.yunda.domain.TabItem;
import util.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多的icon信息
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
	
	private GridView tabGrid;
	private List<TabItem> tabItems;
	private TabItemAdapter tabAdapter;
	private View backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		ActivityTracker.addActivity(this);
		initViews();
	}

	private void initViews() {
		tabGrid = (GridView) findViewById(R.id.tab_grid);
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		loadTabs();
	}

	/**加载具体的tab页面*/
	private void loadTabs() {
		tabItems = new ArrayList<TabItem>();
		for(int i = 0; i < 15; i++){
			TabItem tab = new TabItem();
			tab.setImgId(R.drawable.guashi);
			// The label is the loop index as text, so the items read "0" to "14".
			tab.setText(i + "");
			tab.setDisplay(true);
			tabItems.add(tab);
		}
		TabItem tab = new TabItem();
		tab.setDisplay(false);
		TabItem tab2 = new TabItem();
		tab2.setDisplay(false);
		// The two hidden items are added after the visible ones, bringing the list to 17 entries.
		tabItems.add(tab);
		tabItems.add(tab2);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Integer division drops the remainder: a 1080 px screen gives 360 px cells, and 1081 px
		// also gives 360.
		int width = screenWidth / 3;
		tabAdapter = new TabItemAdapter(this, tabItems, width);
		tabGrid.setAdapter(tabAdapter);
	}

	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.removeActivity(this);
	}

}
