/*
 * Pays a merchant's code scanned from the home tile. `scan` silences the ringer, hands the scanner
 * a merchant QR URL the server builds for a shop and an amount in cents, and waits until the
 * balance row of the pay screen is enabled. Both tests then pay from the balance. They check that
 * the pay password is asked for on the larger bill and skipped on the smaller one.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.valnorix.pic2shop.activity.ScannerActivity;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class ScanToPayTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** Home tile -> ScannerActivity, which reads the merchant's code -> ScanToPayActivity with the bill. */
	ScanToPayActivity scan(String shop, int cents) {
		MainActivity main = App.login("2015001", "123456");
		((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		App.tile(main, R.id.attendance_lay);
		ScannerActivity scanner = App.next(main, ScannerActivity.class);
		// The code is fed to `onCodeScanned` directly, as if the camera had read it.
		scanner.onCodeScanned("QR_CODE", server.merchantQrUrl(shop, cents));
		ScanToPayActivity pay = App.next(scanner, ScanToPayActivity.class);
		App.waitUntil(() -> pay.rechargeAccountLayout.isEnabled());
		return pay;
	}

	String balance() {
		return server.account("2015001").get("balance").getAsString();
	}

	@Test
	public void aMerchantsCodeIsPaidFromTheBalanceWithThePayPasswordAboveTheLimit() {
		ScanToPayActivity pay = scan("S002", 2500);
		assertEquals("校园超市", ((TextView) pay.findViewById(R.id.shopper)).getText().toString());
		// 2500 cents shows as 25.00, and shop S002 shows a 0.5 fee.
		assertEquals("25.00", ((TextView) pay.findViewById(R.id.recharge_txt)).getText().toString());
		assertEquals("0.5", ((TextView) pay.findViewById(R.id.managefee_txt)).getText().toString());
		App.click(pay, R.id.recharge_account);
		App.click(pay, R.id.recharge_next_step);
		App.waitUntil(() -> pay.payDialog != null && pay.payDialog.isShowing());
		// Nothing is taken from the balance until the pay password is typed.
		assertEquals("120.50", balance());
		App.payPassword(pay.payDialog, "112233");
		PayRetActivity result = RechargeTest.result(pay);
		assertEquals("交易成功", ((TextView) result.findViewById(R.id.payret_status)).getText().toString());
		// The payment takes 120.50 down to 95.00, a drop of 25.50: the 25.00 bill plus the 0.5
		// fee.
		assertEquals("95.00", balance());
	}

	@Test
	public void belowThePayLimitTheCodeIsPaidWithoutAPassword() {
		ScanToPayActivity pay = scan("S001", 1000);
		App.click(pay, R.id.recharge_account);
		App.click(pay, R.id.recharge_next_step);
		RechargeTest.result(pay);
		// No pay dialog is ever made for this 10.00 bill from S001.
		assertNull(pay.payDialog);
		// The drop from 120.50 to 110.50 is exactly 10.00, so no fee is taken here.
		assertEquals("110.50", balance());
	}
}
