/*
 * Exercises the message tab: paging, the empty hint, the screen each message type opens, the
 * offline cache, and a refresh with an expired session. The helpers share the setup. openTab
 * switches to the tab and returns fragment 1. more clicks the last adapter entry, the load-more
 * footer. clickRow clicks a row and returns the next intent started from MainActivity, or null if
 * the click started nothing. MessageFrame.requesting is static, so waiting on it covers every
 * instance.
 */
package com.mirario.yunda.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.PayBillActivity;
import com.mirario.yunda.activity.home.SubsidyActivity;
import com.mirario.yunda.activity.payment.PayMentDetailActivity;

import app.util.FileUtils;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFrameTest {

	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	static MessageFrame openTab(MainActivity main) {
		App.click(main, R.id.lay_message);
		return (MessageFrame) main.getSupportFragmentManager().getFragments().get(1);
	}

	static void more(MessageFrame frame) {
		ListView list = frame.pullDownView.getListView();
		// The last adapter position is the footer, and clicking it asks for the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	static Intent clickRow(MainActivity main, MessageFrame frame, int i) {
		ListView list = frame.pullDownView.getListView();
		list.getAdapter().getView(i, null, list).findViewById(R.id.message_lay).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void messageTabListsTheStudentsMessagesPageByPage() {
		MainActivity main = App.login("2015001", "123456");
		MessageFrame frame = openTab(main);
		// The first page holds 5 messages, and the second page brings the total to 7.
		App.waitUntil(() -> frame.messages.size() == 5);
		assertEquals("待缴账单", frame.messages.get(0).getTitle());
		more(frame);
		App.waitUntil(() -> frame.messages.size() == 7);
		assertEquals("新学期缴费指南", frame.messages.get(6).getTitle());
		more(frame);// the last page names itself as next: not added twice
		// The wait is on no request being in flight, not on the size. That is why a size still at
		// 7 proves the repeated page was not appended.
		App.waitUntil(() -> !MessageFrame.requesting);
		assertEquals(7, frame.messages.size());
	}

	@Test
	public void noMessagesShowsTheEmptyHint() {
		MessageFrame frame = openTab(App.login("2015002", "654321"));
		// The checks run only after no request is running and the hint is shown, so they see the
		// final state.
		App.waitUntil(() -> !MessageFrame.requesting && frame.messageHint.getVisibility() == View.VISIBLE);
		assertEquals("没有查询到消息", frame.messageHint.getText().toString());
		assertEquals(View.GONE, frame.pullDownView.getVisibility());
	}

	@Test
	public void eachMessageOpensTheScreenItsTypeNames() {
		MainActivity main = App.login("2015001", "123456");
		MessageFrame frame = openTab(main);
		App.waitUntil(() -> frame.messages.size() == 5);
		more(frame);
		App.waitUntil(() -> frame.messages.size() == 7);
		// Clearing the queue means each clickRow gets the intent of its own click, not one left
		// over from login.
		shadowOf(main).clearNextStartedActivities();
		Intent bill = clickRow(main, frame, 0);
		assertEquals(PayBillActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals("F001", bill.getStringExtra("feeno"));
		Intent pos = clickRow(main, frame, 3);
		assertEquals(PayMentDetailActivity.class.getName(), pos.getComponent().getClassName());
		assertEquals("H0003", pos.getStringExtra("refno"));
		assertEquals(SubsidyActivity.class.getName(), clickRow(main, frame, 4).getComponent().getClassName());
		// This row is a low-balance message. getNextStartedActivity returns null because the click
		// started nothing.
		assertNull(clickRow(main, frame, 5));// low balance: nothing to open
		ListView list = frame.pullDownView.getListView();
		TextView pickDesc = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.message_desc);
		assertTrue(pickDesc.getText().toString().endsWith("友情提示：在未确认拾卡人真实身份前，小心谨慎，避免受骗。"));
		// Row 6 is the link message. Its show label reads 打开链接, and clicking it starts a plain
		// ACTION_VIEW on its address.
		TextView urlShow = (TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.message_show);
		assertEquals("打开链接", urlShow.getText().toString());
		Intent url = clickRow(main, frame, 6);
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("http://news.campus.example/guide", url.getDataString());
	}

	@Test
	public void offlineTabShowsTheCachedFirstPage() {
		MainActivity main = App.login("2015001", "123456");
		MessageFrame frame = openTab(main);
		App.waitUntil(() -> frame.messages.size() == 5);
		// The cache file is written after the list fills, so it needs its own wait before the
		// network is cut.
		App.waitUntil(() -> FileUtils.getCacheFile("g10001", "message").length() > 0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network on the application's ConnectivityManager, the fresh MainActivity
		// sees no connection and must show the cached first page.
		shadowOf(cm).setActiveNetworkInfo(null);
		MessageFrame offline = openTab(App.open(MainActivity.class));
		App.waitUntil(() -> offline.messages.size() == 5);
		assertEquals("待缴账单", offline.messages.get(0).getTitle());
	}

	@Test
	public void pullToRefreshWithAnExpiredSessionSendsToLogin() {
		MainActivity main = App.login("2015001", "123456");
		MessageFrame frame = openTab(main);
		// This also waits for the school pictures request, so that login's requests are finished
		// before the sessions are dropped.
		App.waitUntil(() -> frame.messages.size() == 5 && server.requests().contains("/oauth2/queryschoolpictures"));
		shadowOf(main).clearNextStartedActivities();
		server.dropSessions();
		App.pullDown(frame.pullDownView);
		assertTrue(App.started(main, LoginActivity.class).getBooleanExtra("need_finish_to_back", false));
		// The last request is the message request. That ties the login screen to the refresh's
		// expired-session reply.
		assertEquals("/message/getmymessages", server.requests().get(server.requests().size() - 1));
	}
}
