/*
 * Walks the water fee flow from the home tile to payment. Next is refused until a room is chosen.
 * The room is then picked in two dialog steps, building then room. The room's one unpaid bill is
 * opened from the bills list and paid through PayTheBillActivity with the account and a pay
 * password. A second visit checks that the room was remembered and that the server no longer has
 * an unpaid bill for it.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class WaterFeeTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** Next before a room is chosen is refused; building then room; the room's unpaid bill goes to checkout and is paid; the room is kept and has no bill left. */
	@Test
	public void roomIsPickedLevelByLevelAndItsBillIsPaidAtCheckout() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.waterfee_linear);
		WaterFeeActivity fee = App.next(main, WaterFeeActivity.class);
		App.click(fee, R.id.next_btn);
		assertEquals("房间信息未完成选择", App.dialogMessage());
		// Each choose(0) picks the first entry of the dialog now shown. The first call picks the
		// building and the second picks the room, which gives the label checked next.
		App.choose(0);
		App.choose(0);
		assertEquals("1号楼101", ((TextView) fee.findViewById(R.id.room)).getText().toString());
		App.click(fee, R.id.next_btn);

		WaterFeesActivity bills = App.next(fee, WaterFeesActivity.class);
		ListView list = bills.findViewById(R.id.pay_listview);
		App.waitUntil(() -> list.getAdapter().getCount() == 1);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("2024年3月水费", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		row.findViewById(R.id.item_lay).performClick();
		Intent pay = App.started(bills, PayTheBillActivity.class);
		// The double extra 15.6 must match the server's own record for the same billno, "15.60".
		// The delta of 0 requires an exact match.
		assertEquals(15.6, pay.getDoubleExtra("amount", 0), 0);
		assertEquals("15.60", server.bill(pay.getStringExtra("billno")).get("amount").getAsString());

		PayTheBillActivity checkout = App.open(PayTheBillActivity.class, pay);
		// The account option and next step are clicked only after accountState reads 0.
		App.waitUntil(() -> checkout.accountState == 0);
		App.click(checkout, R.id.recharge_account);
		App.click(checkout, R.id.recharge_next_step);
		App.waitUntil(() -> checkout.payDialog != null && checkout.payDialog.isShowing());
		App.payPassword(checkout.payDialog, "112233");
		// The check of the payment result is shared with RechargeTest, so both flows use one
		// definition of a finished payment.
		RechargeTest.result(checkout);

		App.tile(main, R.id.waterfee_linear);
		WaterFeeActivity again = App.next(main, WaterFeeActivity.class);
		// A new WaterFeeActivity shows the same room without any choice being made, so the room
		// was stored and not kept in the old activity.
		assertEquals("1号楼101", ((TextView) again.findViewById(R.id.room)).getText().toString());
		App.click(again, R.id.next_btn);
		App.next(again, WaterFeesActivity.class);
		// With the bill paid, the bills screen reports through a dialog that no unpaid bill is
		// left.
		App.waitUntil(() -> "该宿舍未查询到未缴费的水费账单，水费账单缴费日期为：每月1日-15日".equals(App.dialogMessage()));
	}
}
