/*
 * Robolectric tests of the pay library's cashier, PayMainActivity, opened from a campus-card
 * top-up by way 6 through the Cashier helper. Each test opens the cashier from a RechargeActivity,
 * picks a gateway and reads the JSON that Cashier.result takes back to the recharge, checking its
 * code against the CampusServer stub. The codes seen are 5003 for a gateway the stub answers as
 * unsupported, 2004 when the signature check with another key fails, and 2002 for an order already
 * paid. Library views are found by resource name through ResourceUtil, since their ids come from
 * the library.
 */
package net.drarara.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;
import com.mirario.yunda.App;
import com.mirario.yunda.activity.home.RechargeActivity;

import stubs.server.CampusServer;
import util.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/**
	 * Finds a TextView by resource name under root, so it works for list rows and dialog windows
	 * as well as the activity.
	 */
	static String text(android.view.View root, String name) {
		return ((TextView) root.findViewById(ResourceUtil.getId(root.getContext(), name))).getText().toString();
	}

	/** Types the password into the bank pay dialog's PasswordInputView (it sends itself at 6 digits). */
	static void password(PayMainActivity pay, String password) {
		((TextView) Cashier.dialog("xq_dialog_psw_inputview").findViewById(ResourceUtil.getId(pay, "xq_dialog_psw_inputview"))).setText(password);
	}

	/** The pay-type names are hidden, so a picked gateway is prepaid and then answered "unsupported" (5003). */
	@Test
	public void topUpByWay6OpensTheCashierWhichListsTheGatewaysAndReturnsItsResult() throws InterruptedException {
		RechargeActivity recharge = Cashier.topUpByWay6();
		PayMainActivity pay = Cashier.open(recharge);
		assertEquals("校园卡充值", text(pay.getWindow().getDecorView(), "xq_payway_tv_ordername"));
		// The recharge amount reaches the cashier as 20.0.
		assertEquals("20.0", text(pay.getWindow().getDecorView(), "xq_payway_tv_ordermoney"));
		ListView list = (ListView) Cashier.view(pay, "xq_payway_lv_thirdpayway");
		// Three gateways are listed; index 2 is the bank gateway that asks for a pay password.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("微信支付", text(list.getAdapter().getView(1, null, list), "xq_payway_item_tv_paywayname"));
		// Reloads the adapter from a background thread with only the first gateway.
		Thread reload = new Thread(() -> pay.payWayAdapter.clearAndAppendData(new ArrayList(pay.payWayAdapter.getDatas().subList(0, 1))));
		reload.start();
		reload.join();
		// The list still counts 3 until the main looper runs, so the adapter's change takes effect
		// on the main thread, not on the calling one.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		Cashier.pick(pay, 0);
		assertEquals(5003, Cashier.result(recharge, pay).getIntValue("code"));
		// The picked gateway was prepaid, so the stub holds a business number for this order.
		assertNotNull(server.businessNoOf(Cashier.orderNo(pay)));
		// After the result comes back, the recharge screen's loading dialog is hidden again.
		assertFalse(((Dialog) ReflectionHelpers.getField(recharge, "loadingDialog")).isShowing());
	}

	@Test
	public void aGatewayWithAnotherKeyIsRefusedBeforeAnyGatewayIsListed() {
		// A key other than the stub's own makes /valid_sign fail, so the cashier ends with 2004
		// and never asks for /get_gateways_self.
		server.setGatewayKey("fedcba9876543210fedcba9876543210");
		RechargeActivity recharge = Cashier.topUpByWay6();
		PayMainActivity pay = Cashier.open(recharge);
		assertEquals(2004, Cashier.result(recharge, pay).getIntValue("code"));
		assertTrue(server.requests().contains("/valid_sign"));
		assertFalse(server.requests().contains("/get_gateways_self"));
	}

	@Test
	public void aPaidOrderIsRefusedWithTheGatewaysMessage() {
		RechargeActivity recharge = Cashier.topUpByWay6();
		PayMainActivity first = Cashier.open(recharge);
		Cashier.pick(first, 0);
		Cashier.result(recharge, first);
		// Opening the same intent again after the stub marks the order paid gives 2002 with the
		// gateway's own message.
		server.markGatewayPaid(server.businessNoOf(Cashier.orderNo(first)));
		JSONObject result = Cashier.result(recharge, Cashier.open(first.getIntent()));
		assertEquals(2002, result.getIntValue("code"));
		assertEquals("订单已支付", result.getString("errStr"));
	}

	@Test
	public void bankGatewayTakesThePayPasswordAndAWrongOneAsksAgain() {
		RechargeActivity recharge = Cashier.topUpByWay6();
		PayMainActivity pay = Cashier.open(recharge);
		Cashier.pick(pay, 2);
		// A wrong password brings up the error dialog with the library's password alert; its
		// button dismisses it so the next password can be typed.
		password(pay, "000000");
		Dialog error = Cashier.dialog("xq_dialog_error_msg");
		assertEquals(pay.getString(ResourceUtil.getStringId(pay, "xq_password_error_alert_msg")),
				text(error.getWindow().getDecorView(), "xq_dialog_error_msg"));
		error.findViewById(ResourceUtil.getId(pay, "xq_dialog_error_btn")).performClick();
		password(pay, "112233");
		assertEquals(5003, Cashier.result(recharge, pay).getIntValue("code"));
		assertNotNull(server.businessNoOf(Cashier.orderNo(pay)));
	}

	@Test
	public void aSecondPayOfTheSameOrderAsksFirstAndGoesOnWhenConfirmed() {
		RechargeActivity recharge = Cashier.topUpByWay6();
		PayMainActivity first = Cashier.open(recharge);
		Cashier.pick(first, 0);
		Cashier.result(recharge, first);
		String businessNo = server.businessNoOf(Cashier.orderNo(first));
		PayMainActivity again = Cashier.open(first.getIntent());
		Cashier.pick(again, 0);
		// Paying the same order again first asks for confirmation; saying yes goes on to prepay
		// once more.
		Cashier.dialog("xq_duplicate_pay_btn_yes").findViewById(ResourceUtil.getId(again, "xq_duplicate_pay_btn_yes")).performClick();
		JSONObject result = Cashier.result(recharge, again);
		assertEquals(5003, result.getIntValue("code"));
		// The second prepay gets a new business number from the stub rather than reusing the
		// first.
		assertNotEquals(businessNo, server.businessNoOf(Cashier.orderNo(again)));
	}
}
