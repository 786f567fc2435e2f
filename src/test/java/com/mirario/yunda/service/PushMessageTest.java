/*
 * Delivers push messages through XGPushManager and checks what follows: the message is stored, the
 * unread dot shows, the list refreshes, and notification taps open screens. PICKUP is the custom
 * content both tests use. It carries a message type and a mobiemsg_id, which reaches the pickup
 * screen as msgid. tap clears the queue of started activities, simulates a notification click with
 * the given content, and returns the first activity started after it.
 */
package com.mirario.yunda.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.message.CardPickupMsgAcitivity;
import com.mirario.yunda.view.PullDownView;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	static final String PICKUP = "{\"msg_id\":\"M9\",\"msg_type\":\"ykt_card_pick\",\"mobiemsg_id\":\"P001\"}";

	private CampusServer server;
	private Application app;

	@Before
	public void setUp() {
		server = App.server();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void pushedMessageIsStoredRaisesTheUnreadDotAndRefreshesTheList() {
		MainActivity main = App.login("2015001", "123456");
		// Logging in registers the user's account with the push manager.
		assertEquals("g10001", XGPushManager.getRegisteredAccount());
		ListView list = ((PullDownView) main.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.payment_listview)).getListView();
		App.waitUntil(() -> list.getAdapter().getCount() > 1);// loaded: no reload within 10 s unless a push resets it
		View dot = main.findViewById(R.id.msg_cnt);
		assertEquals(View.INVISIBLE, dot.getVisibility());
		// A text push with PICKUP content raises the stored count to 1 and makes the dot visible
		// while another tab is shown.
		XGPushManager.deliver(app, XGPushBaseReceiver.textMessageIntent("有人拾到您的卡", "请联系拾卡人", PICKUP));
		App.waitUntil(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals(1, UserService.getInstance(app).getMessageCount());
		// The request count is recorded so that only requests made after the tab click are
		// searched for the message refresh.
		int asked = server.requests().size();
		App.click(main, R.id.lay_message);
		// Opening the message tab hides the dot at once, without waiting for the list to reload.
		assertEquals(View.INVISIBLE, dot.getVisibility());
		App.waitUntil(() -> server.requests().subList(asked, server.requests().size()).contains("/message/getmymessages"));
		XGPushManager.deliver(app, XGPushBaseReceiver.textMessageIntent("补助到账", "请领取", "{\"msg_id\":\"M10\",\"msg_type\":\"subsidy_notget\"}"));
		App.waitUntil(() -> UserService.getInstance(app).getMessageCount() == 2);
		App.waitUntil(() -> true);
		// A second push while the message tab is shown still raises the count to 2, but the dot
		// stays hidden.
		assertEquals(View.INVISIBLE, dot.getVisibility());// no dot while the message tab shows
	}

	@Test
	public void tappedNotificationOpensItsScreenElseTheMessageTab() {
		MainActivity main = App.login("2015001", "123456");
		Intent pickup = tap(PICKUP);
		assertEquals(CardPickupMsgAcitivity.class.getName(), pickup.getComponent().getClassName());
		assertEquals("P001", pickup.getStringExtra("msgid"));
		// The queue is empty after the pickup start, so one tap starts exactly one activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Empty custom content has no screen of its own. The tap falls back to MainActivity, and
		// passing that intent to onNewIntent selects the message tab icon.
		Intent tab = tap("");
		assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
		new Instrumentation().callActivityOnNewIntent(main, tab);
		App.waitUntil(() -> true);
		assertTrue(main.findViewById(R.id.img_message).isSelected());
	}

	/** The user taps a shown notification carrying the custom content: the activity it starts. */
	private Intent tap(String custom) {
		App.waitUntil(() -> true);
		// Draining first means the wait below can only catch the start caused by this click.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		XGPushManager.deliver(app, XGPushBaseReceiver.notifactionClickedIntent(9, 0, "title", "content", custom));
		// The one-element array lets the lambda hand the intent it found back out to the method.
		Intent[] started = new Intent[1];
		App.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}
}
