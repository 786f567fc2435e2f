/*
 * Turns the pay limit on with a value and then off again, checking the server's stored paylimit
 * each time.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.App;
import com.mirario.yunda.R;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class AccountLimitTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/**
	 * Submits, waits for the dialog with the expected message, confirms it, and waits for the
	 * screen to finish, so the next open reads the saved state.
	 */
	private void submitAndConfirm(AccountLimitActivity limit, String answer) {
		App.click(limit, R.id.edit_next_lay);
		App.waitUntil(() -> answer.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(limit::isFinishing);
	}

	@Test
	public void limitIsSetOnTheAccountThenSwitchedOff() {
		App.login("2015001", "123456");
		AccountLimitActivity limit = App.open(AccountLimitActivity.class);
		((Switch) limit.findViewById(R.id.paypwdFlag)).setChecked(true);
		App.type(limit, R.id.limit, "30");
		submitAndConfirm(limit, "设置成功");
		// The typed 30 is stored with two decimals, while the reopened screen shows "30".
		assertEquals("30.00", server.account("2015001").get("paylimit").getAsString());
		limit = App.open(AccountLimitActivity.class);
		assertEquals("30", ((TextView) limit.findViewById(R.id.limit)).getText().toString());
		// Clearing the field and switching off stores "0" on the server.
		App.type(limit, R.id.limit, "");
		((Switch) limit.findViewById(R.id.paypwdFlag)).setChecked(false);
		submitAndConfirm(limit, "已关闭小额免密");
		assertEquals("0", server.account("2015001").get("paylimit").getAsString());
	}
}
