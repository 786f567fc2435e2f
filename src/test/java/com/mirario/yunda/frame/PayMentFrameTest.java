/*
 * Tests the payment tab. It covers the default history, switching the bill type through the top
 * popup, grouping by month, the empty tip, and the offline cache kept for each type. rows flattens
 * payMentList into one string. Month header beans (isSelection) become year-month and bill beans
 * become their refno, so two months with one bill each read "2024-03 H0003 2024-02 H0001".
 * PayMentFrame.loading is static and shared by every instance.
 */
package com.mirario.yunda.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.PayMentBean;

import app.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PayMentFrameTest {

	@Before
	public void setUp() {
		App.server();
	}

	static PayMentFrame openTab(MainActivity main) {
		App.click(main, R.id.lay_payment);
		return (PayMentFrame) main.getSupportFragmentManager().getFragments().get(2);
	}

	static String rows(PayMentFrame frame) {
		StringBuilder sb = new StringBuilder();
		for (PayMentBean b : frame.payMentList)
			sb.append(b.isSelection() ? b.getYear() + "-" + b.getMonth() : b.getRefno()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void billTypePopupShowsThatTypesHistoryGroupedByMonth() {
		MainActivity main = App.login("2015001", "123456");
		PayMentFrame frame = openTab(main);
		// The default type has one month with one bill, which makes 2 beans.
		App.waitUntil(() -> frame.payMentList.size() == 2);
		assertEquals("2024-02 H0002", rows(frame));
		App.click(main, R.id.top_menu_open_down);
		// Choosing the one-card option reloads the list with that type's history and renames the
		// title to match.
		App.popup(main).findViewById(R.id.ykt_payment).performClick();
		App.waitUntil(() -> frame.payMentList.size() == 4);
		assertEquals("2024-03 H0003 2024-02 H0001", rows(frame));
		assertEquals("一卡通", ((TextView) main.findViewById(R.id.main_app_name)).getText().toString());
		ListView list = frame.pullDownView.getListView();
		// Position 1 is H0003, right after its month header at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("-12.00", ((TextView) row.findViewById(R.id.item_money)).getText().toString());
		assertEquals("交易成功", ((TextView) row.findViewById(R.id.item_state)).getText().toString());
		// The month header shows only the month, so 2024-03 becomes 3月.
		assertEquals("3月", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.month_txt)).getText().toString());
		App.click(main, R.id.main_app_name);// on this tab the title opens the popup again
		assertTrue(App.popup(main).isAttachedToWindow());
	}

	@Test
	public void noBillsShowsTheEmptyTip() {
		PayMentFrame frame = openTab(App.login("2015002", "654321"));
		App.waitUntil(() -> !PayMentFrame.loading && frame.tipText.getVisibility() == View.VISIBLE);
		assertEquals("没有查询到账单!", frame.tipText.getText().toString());
		assertEquals(View.GONE, frame.pullDownView.getVisibility());
	}

	@Test
	public void offlineTabShowsTheCachedFirstPageOfTheChosenType() {
		MainActivity main = App.login("2015001", "123456");
		PayMentFrame frame = openTab(main);
		App.waitUntil(() -> frame.payMentList.size() == 2);
		App.click(main, R.id.top_menu_open_down);
		App.popup(main).findViewById(R.id.ykt_payment).performClick();
		// The cache file is named after the chosen type, YKT. The offline phase needs it to be
		// written before the network is cut.
		App.waitUntil(() -> FileUtils.getCacheFile("g10001", "YKT").length() > 0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		PayMentFrame offline = openTab(App.open(MainActivity.class));
		// The reopened frame shows the YKT list and not the default one. So the chosen type
		// survived the restart, and its cached page was read with no network.
		App.waitUntil(() -> offline.payMentList.size() == 4);
		assertEquals("2024-03 H0003 2024-02 H0001", rows(offline));
		assertFalse(PayMentFrame.loading);
		assertTrue(offline.pullDownView.getVisibility() == View.VISIBLE);
	}
}
