/*
 * Tests the bank-card chooser opened from RechargeActivity's way row. With an active card, it
 * lists the one bound card and returns it with result code 1, which the recharge screen turns into
 * `payRoute` 1. With the server's card flag set to "0", it never requests the card list and offers
 * activation instead.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.App;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.account.BindBankCardActivity;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTypeTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** RechargeActivity's way row -> RechargeTypeActivity. */
	static RechargeTypeActivity openCardList(RechargeActivity recharge) {
		App.click(recharge, R.id.recharge_type_lay);
		return App.next(recharge, RechargeTypeActivity.class);
	}

	@Test
	public void theBoundBankCardIsListedAndChosenForTheTopUp() {
		RechargeActivity recharge = RechargeTest.openRecharge();
		RechargeTypeActivity type = openCardList(recharge);
		ListView list = type.findViewById(R.id.listview);
		App.waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中国建设银行储蓄卡(尾号0001)", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		row.findViewById(R.id.item_lay).performClick();
		// The chooser returns result code 1 and the masked card number in the `cardNo` extra.
		assertEquals(1, shadowOf(type).getResultCode());
		assertEquals("6217****0001", shadowOf(type).getResultIntent().getStringExtra("cardNo"));
		// The result is fed in directly, with request code 1, instead of through the launched
		// intent.
		recharge.onActivityResult(1, 1, shadowOf(type).getResultIntent());
		assertEquals(1, recharge.payRoute);
		// The way label keeps the bank name and the tail "0001)" of the listed name.
		assertEquals("中国建设银行0001)", ((TextView) recharge.findViewById(R.id.charge_type_name)).getText().toString());
	}

	@Test
	public void anInactiveBankCardLeadsToItsActivation() {
		server.setBankCardFlag("2015001", "0");
		RechargeTypeActivity type = openCardList(RechargeTest.openRecharge());
		App.waitUntil(() -> "银行卡没有激活，无法选择银行卡，是否现在前去激活？".equals(PayTheBillTest.message()));
		// The inactive flag stops the screen before `/charge/bankcard/list` is requested.
		assertFalse(server.requests().contains("/charge/bankcard/list"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes opens card binding with `fromRecharge` set to true.
		assertTrue(App.started(type, BindBankCardActivity.class).getBooleanExtra("fromRecharge", false));
	}
}
