/*
 * Opens a message-tab row and checks the detail screen it starts, for a lost-card message and for
 * a pickup message. clickMessage is the shared path. It logs in, switches tabs, waits until the
 * list is long enough, and clicks the row's message_lay, which starts the detail activity from
 * MainActivity; App.next then brings that activity up. The pickup test follows the call button
 * through a confirm dialog to the dial intent.
 */
package com.mirario.yunda.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.PullDownView;

@RunWith(RobolectricTestRunner.class)
public class CardMessageTest {

	@Before
	public void setUp() {
		App.server();
	}

	/** From the start: the message tab, then a click on the row-th message. */
	static MainActivity clickMessage(int row) {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_message);
		// Fragment 1 in the manager's list is taken as the message tab. Its list lives inside a
		// PullDownView.
		PullDownView pull = (PullDownView) main.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.payment_listview);
		ListView list = pull.getListView();
		// For row 2 this waits until the adapter holds at least 4 entries, one more than the
		// clicked row needs.
		App.waitUntil(() -> list.getAdapter().getCount() > row + 1);
		list.getAdapter().getView(row, null, list).findViewById(R.id.message_lay).performClick();
		return main;
	}

	@Test
	public void lostCardMessageShowsWhereTheCardWasFound() {
		CardFoundMsgAcitivity found = App.next(clickMessage(1), CardFoundMsgAcitivity.class);
		// placeView filling up is the sign that the load has finished. The other fields are read
		// only after that, and the loading dialog must already be gone.
		App.waitUntil(() -> found.placeView.getText().length() > 0);
		assertEquals("一卡通服务中心", found.placeView.getText().toString());
		assertEquals("M1卡", found.cardNameView.getText().toString());
		assertEquals("学生卡", found.cardTypeView.getText().toString());
		assertEquals("2024-03-05 08:00", found.dateView.getText().toString());
		assertTrue(!found.loadingDialog.isShowing());
	}

	@Test
	public void pickupMessageCallsTheFinder() {
		CardPickupMsgAcitivity pickup = App.next(clickMessage(2), CardPickupMsgAcitivity.class);
		// The phone view filling up shows that the pickup details arrived before the call button
		// is pressed.
		App.waitUntil(() -> pickup.phoneView.getText().length() > 0);
		assertEquals("在图书馆门口捡到，请到一楼服务台领取", pickup.wordsView.getText().toString());
		App.click(pickup, R.id.call_picker);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith("是否要拨打13900000009"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> true);
		Intent call;
		// This drains started intents until one has ACTION_CALL. If the queue runs out first,
		// getNextStartedActivity returns null and getAction throws, so the test fails rather than
		// looping forever.
		while (!Intent.ACTION_CALL.equals((call = shadowOf(pickup).getNextStartedActivity()).getAction()))
			;// passes over the permission request
		assertEquals("tel:13900000009", call.getDataString());
	}
}
