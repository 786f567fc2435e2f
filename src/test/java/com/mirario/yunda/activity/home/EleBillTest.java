/*
 * Drives the electricity top-up flow through the app's screens and checks what the server stored.
 * With no room saved, tapping the tile bounces through a recharge screen to the room picker. The
 * test then picks a room level by level, reads its remaining power, sends 10 yuan to checkout and
 * reads the bill back from CampusServer. A second tap on the tile checks that the room was kept.
 * `text` reads a view's text, and `opened` scans the queue of started intents.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class EleBillTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next started activity of that class, passing over others (permission requests), or null. */
	static Intent opened(Class<?> cls) {
		App.waitUntil(() -> true);
		Intent i;
		// Each `getNextStartedActivity` call removes one intent from Robolectric's queue. Intents
		// of other classes, and implicit ones with no component, are used up here and not seen
		// again.
		while ((i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
				return i;
		// Null means the queue ran out with no match, as after a Next click the picker refuses.
		return null;
	}

	/** No saved room: the picker; a room chosen level by level; its remaining power; an amount out of range, then 10 yuan to checkout; the room is kept and can be changed. */
	@Test
	public void roomIsPickedThenTenYuanOfPowerGoesToCheckoutAndTheRoomIsKept() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.elebill_linear);
		EleBillRechargeActivity noRoom = App.next(main, EleBillRechargeActivity.class);
		// With no saved room, the recharge screen finishes at once and the picker follows.
		assertTrue(noRoom.isFinishing());
		EleBillActivity picker = App.next(noRoom, EleBillActivity.class);

		App.click(picker, R.id.nextBtn);
		// Next with no level chosen must start no recharge screen.
		assertNull(opened(EleBillRechargeActivity.class));
		int[] levels = { R.id.ele_linear, R.id.schoolear_linear, R.id.area_linear, R.id.build_num_linear, R.id.floor_linear,
				R.id.bill_room_linear };
		for (int level : levels) {
			App.click(picker, level);
			// Every level takes its first option except the room, which takes the second; that
			// second room is the 102 expected below.
			App.choose(level == R.id.bill_room_linear ? 1 : 0);
		}
		assertEquals("宿舍电控 东区 东一苑 1号楼 1层 102", text(picker, R.id.ele_txt) + " " + text(picker, R.id.schoolarea_txt) + " "
				+ text(picker, R.id.area_txt) + " " + text(picker, R.id.build_txt) + " " + text(picker, R.id.floor_txt) + " "
				+ text(picker, R.id.room_txt));
		App.click(picker, R.id.nextBtn);

		EleBillRechargeActivity recharge = App.next(picker, EleBillRechargeActivity.class);
		// The remaining power arrives from the server after the screen opens, so the text stays
		// empty until then.
		App.waitUntil(() -> text(recharge, R.id.restfee_txt).length() > 0);
		assertEquals("4.0 度", text(recharge, R.id.restfee_txt));
		assertEquals("东区1号楼102", text(recharge, R.id.room_txt));
		App.type(recharge, R.id.recharge_txt, "0");
		// An amount of 0 is out of range, so Next stays disabled.
		assertFalse(recharge.findViewById(R.id.nextBtn).isEnabled());
		App.type(recharge, R.id.recharge_txt, "10");
		App.click(recharge, R.id.nextBtn);
		Intent pay = App.started(recharge, PayTheBillActivity.class);
		assertEquals(10.0, pay.getDoubleExtra("amount", 0), 0);
		// The `billno` extra links the checkout to the bill the server made. The server keeps the
		// amount with two decimals and the chosen room's id.
		JsonObject bill = server.bill(pay.getStringExtra("billno"));
		assertEquals("10.00", bill.get("amount").getAsString());
		assertEquals("R102", bill.get("roomId").getAsString());

		App.tile(main, R.id.elebill_linear);
		EleBillRechargeActivity kept = App.next(main, EleBillRechargeActivity.class);
		// This visit stays open because the room was saved, and change-room still leads back to
		// the picker.
		assertFalse(kept.isFinishing());
		assertEquals("东区1号楼102", text(kept, R.id.room_txt));
		App.click(kept, R.id.ele_changeroom_lay);
		App.started(kept, EleBillActivity.class);
	}
}
