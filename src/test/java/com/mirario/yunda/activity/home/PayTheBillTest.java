/*
 * Robolectric tests that drive a bill payment from the home tile through the bill list, the bill's
 * detail screen and its checkout, against the CampusServer stub taken in setUp. openFirstBill and
 * checkout are the shared steps each test starts from, and checkout returns only once accountState
 * reads 0, so the account is known before a payment way is chosen. Each test then checks both
 * sides: the text on the screen and the stub's account balance and bill "B0001" status, where
 * these tests read "1" as left unpaid and "2" as paid.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.PayMainActivity;
import stubs.server.CampusServer;
import wxapi.WxPayApi;

@RunWith(RobolectricTestRunner.class)
public class PayTheBillTest {

	/**
	 * Set before each test; balance() and billStatus() read the account and bill from it after the
	 * app has acted.
	 */
	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home tile -> PayActivity (the bills to pay) -> the first bill's PayBillActivity. */
	PayBillActivity openFirstBill() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.pay_lay);
		PayActivity bills = App.next(main, PayActivity.class);
		// The list fills in asynchronously, so this waits for both bills before the next lines
		// check them by position (0 = 住宿费, 1 = 教材费).
		App.waitUntil(() -> bills.payments.size() == 2);
		ListView list = bills.payListView;
		assertEquals("住宿费", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name)).getText().toString());
		assertEquals("教材费", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_name)).getText().toString());
		// getView builds a new row here, so the click opens the bill only because the adapter sets
		// the listener on each row it builds.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_lay).performClick();
		PayBillActivity bill = App.next(bills, PayBillActivity.class);
		// amount stays null until the bill's details have loaded, so returning earlier would let
		// callers click next_step_lay on an empty bill.
		App.waitUntil(() -> bill.amount != null);
		return bill;
	}

	/** ... -> the bill's checkout (PayTheBillActivity), once the account is known. */
	PayTheBillActivity checkout() {
		PayBillActivity bill = openFirstBill();
		App.click(bill, R.id.next_step_lay);
		PayTheBillActivity pay = App.next(bill, PayTheBillActivity.class);
		App.waitUntil(() -> pay.accountState == 0);
		return pay;
	}

	/**
	 * Read from the stub rather than from the screen, so it shows what was actually charged.
	 */
	String balance() {
		return server.account("2015001").get("balance").getAsString();
	}

	String billStatus() {
		return server.bill("B0001").get("billstatus").getAsString();
	}

	@Test
	public void aBillToPayIsPaidFromTheBalance() {
		PayBillActivity bill = openFirstBill();
		assertEquals("住宿费", text(bill, R.id.bill_subject));
		assertEquals("未付款", text(bill, R.id.bill_status));
		App.click(bill, R.id.next_step_lay);
		PayTheBillActivity pay = App.next(bill, PayTheBillActivity.class);
		App.waitUntil(() -> pay.accountState == 0);
		// Starting balance is 120.50; after paying the accommodation bill it reads 90.50, so the
		// bill is 30.00 (120.50 - 30.00 = 90.50).
		assertEquals("账户余额 120.50", text(pay, R.id.account_txt));
		App.click(pay, R.id.recharge_account);
		App.click(pay, R.id.recharge_next_step);
		App.waitUntil(() -> pay.payDialog != null && pay.payDialog.isShowing());
		App.payPassword(pay.payDialog, "112233");
		PayRetActivity result = RechargeTest.result(pay);
		assertEquals("交易成功", text(result, R.id.payret_status));
		assertEquals("住宿费", text(result, R.id.pay_name));
		assertEquals("90.50", balance());
		assertEquals("2", billStatus());
	}

	@Test
	public void aWrongPayPasswordIsRefusedAndTheThirdOneLocksIt() {
		PayTheBillActivity pay = checkout();
		App.click(pay, R.id.recharge_account);
		// Three wrong passwords in a row: the first answer counts down to 2 tries left and the
		// third locks payment.
		for (int i = 1; i <= 3; i++) {
			App.click(pay, R.id.recharge_next_step);
			App.waitUntil(() -> pay.payDialog != null && pay.payDialog.isShowing());
			App.payPassword(pay.payDialog, "999999");
			// Waiting for the loading dialog to close means the server's answer was handled, so
			// the next try starts from a settled screen.
			App.waitUntil(() -> pay.loadingDialog != null && !pay.loadingDialog.isShowing());
			if (i == 1)
				assertEquals("支付密码错误，还可以输入2次，是否前去找回支付密码？", message());
		}
		assertEquals("支付密码错误次数过多，已锁定", message());
		// Refused attempts leave the balance and the bill unpaid.
		assertEquals("120.50", balance());
		assertEquals("1", billStatus());
	}

	/** The latest alert dialog's message, or null. */
	static String message() {
		// Only the latest dialog is read, so an older dialog still showing is ignored.
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void aCardPaysTheBillAndLeavesTheBalance() {
		PayTheBillActivity pay = checkout();
		RechargeTest.chooseCard(pay);
		App.click(pay, R.id.recharge_next_step);
		App.waitUntil(() -> pay.payDialog != null && pay.payDialog.isShowing());
		App.payPassword(pay.payDialog, "112233");
		// The card path shows a result dialog before PayRetActivity is reached.
		App.waitUntil(() -> pay.resultDialog != null);
		App.later(1);
		PayRetActivity result = RechargeTest.result(pay);
		assertEquals("交易成功", text(result, R.id.payret_status));
		assertEquals("2", billStatus());
		// Paid by card, the account balance stays at 120.50 while the bill turns to "2".
		assertEquals("120.50", balance());
	}

	/** A card payment that the server still reports pending at the third status poll ends the wait with the server's message. */
	@Test
	public void aPaymentStillPendingAtTheThirdPollEndsTheWait() {
		// The stub answers "pending" to the first three status queries for the order.
		server.setPendingPolls(3);
		PayTheBillActivity pay = checkout();
		RechargeTest.chooseCard(pay);
		App.click(pay, R.id.recharge_next_step);
		App.waitUntil(() -> pay.payDialog != null && pay.payDialog.isShowing());
		App.payPassword(pay.payDialog, "112233");
		// Two rounds of a posted query followed by later(20) give the first two polls; the third
		// poll, still pending, ends the waiting with the dialog below.
		for (int i = 0; i < 2; i++) {
			App.waitUntil(() -> pay.handler.hasCallbacks(pay.orderQueryRunnable));
			App.later(20);
		}
		App.waitUntil(() -> "订单处理中".equals(message()));
		// No further query may be queued once the wait has ended.
		assertFalse(pay.handler.hasCallbacks(pay.orderQueryRunnable));
	}

	@Test
	public void alipayWebShowsTheWapPageAndComingBackUnpaidChangesNothing() {
		PayTheBillActivity pay = checkout();
		App.click(pay, R.id.recharge_type_zhifubao_web);
		App.click(pay, R.id.recharge_next_step);
		Intent request = App.started(pay, AliPayWapActivity.class);
		AliPayWapActivity wap = App.open(AliPayWapActivity.class, request);
		WebView web = wap.findViewById(R.id.webview);
		// The wap page URL is the server base plus /alipay/wap with the order's refNo, so the page
		// belongs to the order this checkout created.
		assertEquals(server.baseUrl() + "/alipay/wap?refno=" + pay.refNo, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof AliPayWebViewClient);
		App.click(wap, R.id.back_btn);
		// Hands the wap screen's result back to the checkout as if it returned normally after the
		// back button.
		shadowOf(pay).receiveResult(request, shadowOf(wap).getResultCode(), shadowOf(wap).getResultIntent());
		assertFalse(pay.paidSuccess);
		assertEquals("pending", server.order(pay.refNo).get("status").getAsString());
		assertEquals("1", billStatus());
	}

	@Test
	public void weChatIsNotInstalledSoTheOrderStaysUnpaid() {
		PayTheBillActivity pay = checkout();
		App.click(pay, R.id.recharge_type_wexin);
		App.click(pay, R.id.recharge_next_step);
		App.waitUntil(() -> pay.refNo != null);
		// The WeChat request carries a prepay id of "wx" plus refNo, tying it to the server order
		// that then stays pending.
		assertEquals("wx" + pay.refNo, WxPayApi.getLastRequest().prepayId);
		assertEquals("pending", server.order(pay.refNo).get("status").getAsString());
		assertEquals("120.50", balance());
		assertEquals("1", billStatus());
	}

	@Test
	public void theCashierWayOpensTheCashierWithTheOrder() {
		PayTheBillActivity pay = checkout();
		App.click(pay, R.id.recharge_zhifubao);
		App.click(pay, R.id.recharge_next_step);
		Intent cashier = App.started(pay, PayMainActivity.class);
		// The cashier receives its order as JSON params, and their order_no must be the checkout's
		// refNo.
		assertTrue(cashier.getStringExtra(DrararaPay.EXTRA_PARAMS).contains("\"order_no\":\"" + pay.refNo + "\""));
		assertEquals("pending", server.order(pay.refNo).get("status").getAsString());
		assertEquals("120.50", balance());
		// backing out of the cashier returns no result: the checkout is usable again
		shadowOf(pay).receiveResult(cashier, Activity.RESULT_CANCELED, null);
		assertFalse(pay.loadingDialog.isShowing());
	}
}
