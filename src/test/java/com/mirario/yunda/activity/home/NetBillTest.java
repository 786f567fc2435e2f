package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import app.db.DataKeys;
import app.db.MapKeyStore;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class NetBillTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** The internet account's balance; sending with no amount is refused; 20 yuan goes to checkout as a bill for that account. */
	@Test
	public void balanceIsShownAndTwentyYuanGoesToCheckout() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.netbill_linear);
		NetBillActivity net = App.next(main, NetBillActivity.class);
		assertEquals("2015001", ((TextView) net.findViewById(R.id.payacc_txt)).getText().toString());
		App.type(net, R.id.payacc_txt, "net2015001");
		App.click(net, R.id.refresh_btn);
		TextView balance = net.findViewById(R.id.netfee_balance);
		App.waitUntil(() -> "12.00".equals(balance.getText().toString()));

		App.click(net, R.id.sendBtn);
		App.waitUntil(() -> App.dialogMessage() != null);
		assertFalse(server.requests().contains("/netfee/initorder"));
		App.type(net, R.id.amount_txt, "20");
		App.click(net, R.id.sendBtn);
		Intent pay = App.started(net, PayTheBillActivity.class);
		assertEquals(20.0, pay.getDoubleExtra("amount", 0), 0);
		assertEquals("net2015001", server.bill(pay.getStringExtra("billno")).get("payacc").getAsString());
	}

	/** With no user id stored, the screen closes with a hint before it reads the internet account. */
	@Test
	public void withoutAStoredUserTheScreenCloses() {
		MainActivity main = App.login("2015001", "123456");
		MapKeyStore.getInstance(main).putValue(DataKeys.UserInfoKey.userid.toString(), "");
		assertTrue(App.open(NetBillActivity.class).isFinishing());
	}

	/** The amount must lie within 0.01..1000 (else the field shows an error and stays editable) and keeps at most two decimals. */
	@Test
	public void amountStaysWithinRangeAndTwoDecimals() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.netbill_linear);
		NetBillActivity net = App.next(main, NetBillActivity.class);
		android.widget.EditText amount = net.findViewById(R.id.amount_txt);
		amount.setText("1000.01");
		assertTrue(amount.isEnabled());
		assertEquals("充值金额要在0.01～1000之间", String.valueOf(amount.getError()));
		amount.setText("");
		amount.setText("12.345");
		assertTrue(amount.isEnabled());
		assertEquals("12.34", amount.getText().toString());
	}
}
