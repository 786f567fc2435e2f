/*
 * Drives the subsidy screen from login against CampusServer, first online and then offline. The
 * two helpers read the list: rows unwraps the HeaderViewListAdapter so that getCount counts data
 * rows only, and content reads the text of one row. The paging test runs in three phases that must
 * stay in order. The first load writes the SUBSIDY cache file for user g10001, and the last phase,
 * with no network, can pass only by reading that file.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import app.util.FileUtils;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class SubsidyTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/**
	 * The cast to HeaderViewListAdapter assumes the list has a header or footer. Unwrapping it
	 * keeps header and footer views out of the counts the tests compare.
	 */
	static ListAdapter rows(SubsidyActivity activity) {
		return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.subsidy_listview)).getAdapter()).getWrappedAdapter();
	}

	static String content(SubsidyActivity activity, int row) {
		return ((TextView) rows(activity).getView(row, null, null).findViewById(R.id.subsidy_content)).getText().toString();
	}

	/** The first page lists the subsidies newest last and is cached; a drag asks the next page without doubling rows; offline, the cache is shown. */
	@Test
	public void subsidiesArePagedAndShownFromTheCacheOffline() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.subsidy_lay);
		SubsidyActivity subsidy = App.next(main, SubsidyActivity.class);
		// This waits for two rows and for a non-empty cache file. The offline phase later relies
		// on that file being written.
		App.waitUntil(() -> rows(subsidy).getCount() == 2 && FileUtils.getCacheFile("g10001", "SUBSIDY").length() > 0);
		assertEquals("补助金额：50.00元\n领取时间：2024-02-03 10:15", content(subsidy, 0));
		assertEquals("2024-02-01", ((TextView) rows(subsidy).getView(0, null, null).findViewById(R.id.subsidy_date)).getText().toString());
		assertTrue(content(subsidy, 1).contains("200.00"));

		// Calling the scroll listener directly acts as a finger drag. The wait needs a second
		// request to the subsidy endpoint and loading back to false. Only then can the count of 2
		// show that the next page added no duplicate rows.
		subsidy.onScrollStateChanged((AbsListView) subsidy.findViewById(R.id.subsidy_listview), AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		App.waitUntil(() -> Collections.frequency(server.requests(), "/account/getmysubsidy") == 2 && !subsidy.loading);
		assertEquals(2, rows(subsidy).getCount());

		ConnectivityManager cm = (ConnectivityManager) subsidy.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection. The request count still at 2
		// afterwards proves that the reopened screen read the cache and did not ask the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		App.tile(main, R.id.subsidy_lay);
		SubsidyActivity offline = App.next(main, SubsidyActivity.class);
		App.waitUntil(() -> rows(offline).getCount() == 2);
		assertEquals(2, Collections.frequency(server.requests(), "/account/getmysubsidy"));
	}

	/** A student without subsidies is told so. */
	@Test
	public void noSubsidiesIsSaid() {
		MainActivity main = App.login("2015002", "654321");
		App.tile(main, R.id.subsidy_lay);
		SubsidyActivity subsidy = App.next(main, SubsidyActivity.class);
		// An empty result shows up only as the dialog text, so the wait is on that message, and
		// the list is then expected to have no rows.
		App.waitUntil(() -> "没有查询到补助消息".equals(App.dialogMessage()));
		assertEquals(0, rows(subsidy).getCount());
	}
}
