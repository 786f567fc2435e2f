/*
 * Tests topping up the card balance from RechargeActivity. The static helpers are shared with
 * other tests in this package. `openRecharge` logs in and waits for the pay password check, and
 * `chooseCard` picks the first bank card through RechargeTypeActivity and hands the result back by
 * hand. `result` waits for a filled-in PayRetActivity. The card way sends one order, which is
 * polled on `/charge/term/qcresultquery` until paid. The Alipay ways leave the order pending and
 * the balance at 120.50.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.account.SecurityQuestionActivity;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** Home tile -> RechargeActivity. */
	static RechargeActivity openRecharge(String user, String password) {
		MainActivity main = App.login(user, password);
		App.tile(main, R.id.recharge_lineay);
		return App.next(main, RechargeActivity.class);
	}

	/** ... for 2015001, once the pay password check has let the ways open. */
	static RechargeActivity openRecharge() {
		RechargeActivity recharge = openRecharge("2015001", "123456");
		// `payPwdState` 0 means the check passed. The no-password case below leaves it at 1.
		App.waitUntil(() -> recharge.payPwdState == 0);
		return recharge;
	}

	/** The way row -> RechargeTypeActivity -> the first bank card, handed back as that screen's result. */
	static void chooseCard(android.app.Activity payScreen) {
		App.click(payScreen, R.id.recharge_type_lay);
		Intent request = App.started(payScreen, RechargeTypeActivity.class);
		RechargeTypeActivity type = App.open(RechargeTypeActivity.class, request);
		ListView list = type.findViewById(R.id.listview);
		// The card list loads from the server, and one bound card is expected.
		App.waitUntil(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_lay).performClick();
		assertTrue(type.isFinishing());
		// The chooser's result code and intent are passed to the calling screen with
		// `receiveResult`, which delivers them to its `onActivityResult` for the request that
		// started the chooser.
		shadowOf(payScreen).receiveResult(request, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
	}

	static String balance(CampusServer server, String user) {
		return server.account(user).get("balance").getAsString();
	}

	/** Card way, amount 10, pay password typed: the order is paid through /qctrans and polled. */
	RechargeActivity cardTopUp() {
		RechargeActivity recharge = openRecharge();
		chooseCard(recharge);
		App.type(recharge, R.id.recharge_txt, "10");
		App.click(recharge, R.id.recharge_next_step);
		App.waitUntil(() -> recharge.payDialog != null && recharge.payDialog.isShowing());
		App.payPassword(recharge.payDialog, "112233");
		waitForNextPoll(recharge);
		return recharge;
	}

	/** Waits until the screen has scheduled its next status poll (the pay reply or the last poll's has come). */
	static void waitForNextPoll(RechargeActivity recharge) {
		// `hasCallbacks` is true from the moment a poll is scheduled on `pollHandler` until it
		// runs.
		App.waitUntil(() -> recharge.pollHandler.hasCallbacks(recharge.pollRunnable));
	}

	static PayRetActivity result(android.app.Activity from) {
		PayRetActivity result = App.next(from, PayRetActivity.class);
		App.waitUntil(() -> result.detailLayout.getVisibility() == View.VISIBLE);
		return result;
	}

	@Test
	public void cardTopUpRaisesTheBalanceAndShowsThePaidOrder() {
		RechargeActivity recharge = cardTopUp();
		// One more second lets the scheduled poll run, and its paid reply opens the result screen.
		App.later(1);
		PayRetActivity result = result(recharge);
		assertEquals("交易成功", ((TextView) result.findViewById(R.id.payret_status)).getText().toString());
		assertEquals("10.00", ((TextView) result.findViewById(R.id.pay_amount)).getText().toString());
		// The 10.00 top-up raises 120.50 to 130.50.
		assertEquals("130.50", balance(server, "2015001"));
	}

	@Test
	public void aPendingOrderIsPolledEveryTenSecondsStepUntilItIsPaid() {
		// The first two polls answer pending and the third answers paid.
		server.setPendingPolls(2);
		RechargeActivity recharge = cardTopUp();
		App.later(1);
		waitForNextPoll(recharge);
		App.later(10);
		waitForNextPoll(recharge);
		// The polls come 1, 10 and 20 seconds after the previous reply. After 1 + 10 + 19 seconds
		// only two have run, so the third is still one second away.
		App.later(19);
		assertEquals(2, Collections.frequency(server.requests(), "/charge/term/qcresultquery"));
		assertFalse(recharge.isFinishing());
		App.later(1);
		result(recharge);
		assertEquals(3, Collections.frequency(server.requests(), "/charge/term/qcresultquery"));
		assertEquals("130.50", balance(server, "2015001"));
	}

	@Test
	public void withoutAPayPasswordTheTopUpOffersToSetOne() {
		RechargeActivity recharge = openRecharge("2015002", "654321");
		// Account 2015002 has no pay password, so the screen asks to set one. Yes opens
		// SecurityQuestionActivity and leaves `payPwdState` at 1.
		App.waitUntil(() -> "支付密码没有设置，无法支付，是否现在设置？".equals(PayTheBillTest.message()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		App.started(recharge, SecurityQuestionActivity.class);
		assertEquals(1, recharge.payPwdState);
	}

	@Test
	public void alipayTopUpCancelledInTheAlipayAppChangesNothing() {
		RechargeActivity recharge = openRecharge();
		App.type(recharge, R.id.recharge_txt, "10");
		App.click(recharge, R.id.recharge_next_step);
		App.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// The order info last handed to PayTask carries `refNo` as `out_trade_no`. After the 支付未完成
		// toast, the order is still pending and the balance is unchanged.
		assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + recharge.refNo + "\""));
		assertEquals("pending", server.order(recharge.refNo).get("status").getAsString());
		assertEquals("120.50", balance(server, "2015001"));
	}

	@Test
	public void alipayWebTopUpOpensTheOrdersWapPage() {
		RechargeActivity recharge = openRecharge();
		App.click(recharge, R.id.recharge_type_zhifubao_web);
		App.type(recharge, R.id.recharge_txt, "10");
		App.click(recharge, R.id.recharge_next_step);
		Intent wap = App.started(recharge, AliPayWapActivity.class);
		// The wap URL is passed in the `alipaywapurl` extra, built from the server base and the
		// order's `refNo`.
		assertEquals(server.baseUrl() + "/alipay/wap?refno=" + recharge.refNo, wap.getStringExtra("alipaywapurl"));
		assertEquals("pending", server.order(recharge.refNo).get("status").getAsString());
		assertEquals("120.50", balance(server, "2015001"));
	}
}
