/*
 * Opens, by its class alone, each screen that no navigation path reaches, and checks a view or two
 * on it. The simple screens finish on their back button. The grid screens build fixed item counts
 * with known labels. The web screen loads its url extra and shows a failure alert without one. The
 * scanner screen inflates its live view.
 */
package com.mirario.yunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.activity.home.AttendanceActivity;
import com.mirario.yunda.activity.home.MoreActivity;
import com.mirario.yunda.activity.home.PhoneCardOpenActivity;
import com.mirario.yunda.activity.message.MessageDetailActivity;
import com.mirario.yunda.activity.message.WebViewActivity;
import com.valnorix.pic2shop.activity.ScannerLinerActivity;

/** The small screens no other screen opens, each opened by its intent. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

	@Before
	public void setUp() {
		App.server();
	}

	/**
	 * Clicks the shared back_btn id and requires the activity to finish. A screen without that id
	 * fails here.
	 */
	private static void backCloses(Activity activity) {
		App.click(activity, R.id.back_btn);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachOpensWithItsViews() {
		backCloses(App.open(AttendanceActivity.class));
		backCloses(App.open(PhoneCardOpenActivity.class));
		MoreActivity more = App.open(MoreActivity.class);
		android.widget.GridView tabs = more.findViewById(R.id.tab_grid);
		// The grid holds 17 items, and item 14 is labelled "14", matching its position.
		assertEquals(17, tabs.getAdapter().getCount());
		assertEquals("14", ((TextView) tabs.getAdapter().getView(14, null, tabs).findViewById(R.id.item_txt)).getText().toString());
		backCloses(more);
		// MessageDetailActivity is only checked for having set some content view.
		assertNotNull(((ViewGroup) App.open(MessageDetailActivity.class).findViewById(android.R.id.content)).getChildAt(0));

		// The grid holds 10 cells, and the last one, at index 9, carries the label "4,3".
		GridLayout grid = (GridLayout) App.open(EmptyActivity.class).findViewById(R.id.tab_grid_lay);
		assertEquals(10, grid.getChildCount());
		assertEquals("4,3", ((TextView) grid.getChildAt(9).findViewById(R.id.item_txt)).getText().toString());

		// The URL is built on the stub server's base URL.
		String url = App.server().baseUrl() + "/alipay/wap";
		Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
		WebViewActivity web = App.open(WebViewActivity.class, page);
		// The shadow web view records the last URL given to it, which proves the url extra was
		// loaded unchanged.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		backCloses(web);
		// Without the url extra, the screen shows the load-failure alert checked next instead of
		// loading a page.
		App.open(WebViewActivity.class);
		assertEquals("加载失败了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		assertNotNull(App.open(ScannerLinerActivity.class).findViewById(R.id.scanner_live_view));
	}
}
