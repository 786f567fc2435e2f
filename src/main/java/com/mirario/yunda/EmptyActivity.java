/*
 * Test screen that fills a 5-row by 4-column GridLayout with inflated tab views, each labelled
 * with its own "row,col" position. Widths come from the screen width split into four columns.
 * Heights are fixed at 100 or 200 pixels. The row and column pairs that get a wide view, a tall
 * view or no view at all are hard-coded in the loop.
 */
package com.mirario.yunda;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.mirario.yunda.adapter.TabItemAdapter;
import com.mirario.yunda.domain.TabItem;
import util.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

public class EmptyActivity extends Activity {

	private EditText secondEditText;
	private EditText firstEditText;
	private List<TabItem> tabItems;
	
	private GridView tabGridView;
	private TabItemAdapter tabAdapter;
	
	private GridLayout tabGridLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		setContentView(R.layout.tab_home_ver5);
		buildTabGrid();
	}

	/**
	 * Called once from onCreate, after setContentView, so that findViewById can resolve
	 * tab_grid_lay.
	 */
	private void buildTabGrid() {
		tabItems = new ArrayList<TabItem>();
		tabGridLayout = (GridLayout) this.findViewById(R.id.tab_grid_lay);
		// The grid's declared size matches the loop bounds of 5 rows and 4 columns.
		tabGridLayout.setRowCount(5);
		tabGridLayout.setColumnCount(4);
		TabItem item1 = new TabItem();
		item1.setImgId(R.drawable.guashi);
		item1.setText("");
		item1.setDisplay(true);
		TabItem item2 = new TabItem();
		item2.setImgId(R.drawable.guashi);
		item2.setText("");
		item2.setDisplay(true);
		
		TabItem item3 = new TabItem();
		item3.setImgId(R.drawable.guashi);
		item3.setText("");
		item3.setDisplay(true);
		item3.setX(2);
		
		TabItem item4 = new TabItem();
		item4.setImgId(R.drawable.guashi);
		item4.setText("");
		item4.setDisplay(true);
		item4.setX(2);
		item4.setY(2);
		
		tabItems.add(item1);
		tabItems.add(item2);
		tabItems.add(item3);
		tabItems.add(item4);

        // 获取屏幕的宽度
        DisplayMetrics outMetrics = new DisplayMetrics(); 
		Display display = this.getWindowManager().getDefaultDisplay();
		 display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // For example, a 1080-pixel screen gives 270 px per column, so double-width views get 540
        // px.
        int gridColumnSize = width / 4;
        
        // In every branch that ends with col++, that increment plus the loop's own increment skips
        // the next column index, so a double-width view uses two indices. Row 0 gets singles at 0
        // and 1 and a double at 2. Row 1 gets doubles at 0 and 2, the one at 2 being 200 px tall.
        // Row 2 gets a double at 0 and nothing at 2 and 3. Row 3 gets a tall double at 0 and a
        // double at 2. Row 4 gets nothing at 0 and 1 and singles at 2 and 3.
        for(int row=0; row<5; row++) {
        	for(int col=0; col<4; col++) {
        		if(row == 0 && col==2) {
        			View tabItem = View.inflate(this, R.layout.tab_item2, null);
        			TextView tv = (TextView) tabItem.findViewById(R.id.item_txt);
        			tv.setText("" + row + "," + col);
        			tabGridLayout.addView(tabItem, gridColumnSize*2, 100);
        			col ++;
        		} else if(row == 1 && col == 0) {
        			View tabItem = View.inflate(this, R.layout.tab_item3, null);
        			TextView tv = (TextView) tabItem.findViewById(R.id.item_txt);
        			tv.setText("" + row + "," + col);
        			tabGridLayout.addView(tabItem, gridColumnSize*2, 100);
        			col ++;
        		} else if(row ==1 && col==2) {
        			View tabItem = View.inflate(this, R.layout.tab_item3, null);
        			TextView tv = (TextView) tabItem.findViewById(R.id.item_txt);
        			tv.setText("" + row + "," + col);
        			tabGridLayout.addView(tabItem, gridColumnSize*2, 200);
        			col ++;
        		} else if(row == 2 && col>1) {
        			
        		} else if(row == 2 && col == 0) {
        			View tabItem = View.inflate(this, R.layout.tab_item3, null);
        			TextView tv = (TextView) tabItem.findViewById(R.id.item_txt);
        			tv.setText("" + row + "," + col);
        			tabGridLayout.addView(tabItem, gridColumnSize*2, 100);
        			col ++;
        		} else if(row ==3 && col==0) {
        			View tabItem = View.inflate(this, R.layout.tab_item3, null);
        			TextView tv = (TextView) tabItem.findViewById(R.id.item_txt);
        			tv.setText("" + row + "," + col);
        			tabGridLayout.addView(tabItem, gridColumnSize*2, 200);
        			col ++;
        		} else if(row == 3 && col>1) {
        			View tabItem = View.inflate(this, R.layout.tab_item3, null);
        			TextView tv = (TextView) tabItem.findViewById(R.id.item_txt);
        			tv.setText("" + row + "," + col);
        			tabGridLayout.addView(tabItem, gridColumnSize*2, 100);
        			col ++;
        		} else if(row == 4 && col<2) {
        			
        		} else {
        			// Default case: a single-width tab_item1 view, 100 px tall.
        			View tabItem = View.inflate(this, R.layout.tab_item1, null);
        			TextView tv = (TextView) tabItem.findViewById(R.id.item_txt);
        			tv.setText("" + row + "," + col);
        			tabGridLayout.addView(tabItem, gridColumnSize*1, 100);
        		}
        		
        		
        	}
        }
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_password_set, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.removeActivity(this);
	}
}
