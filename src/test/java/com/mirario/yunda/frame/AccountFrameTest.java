/*
 * Checks the account tab for a user logged in without an email. It covers balance, name and id,
 * the bank-card and email hints, and the school card count. The test then drops every server
 * session and starts the app again from SplashActivity. The card count can then come only from
 * what the first visit stored on the device.
 */
package com.mirario.yunda.frame;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.SplashActivity;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class AccountFrameTest {

	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	@Test
	public void accountTabShowsNameBalanceTheCardCountsAndTheEmailHint() {
		MainActivity main = App.loginWithoutEmail("2015004", "123456");
		App.click(main, R.id.lay_account);
		TextView balance = (TextView) main.findViewById(R.id.account_balance);
		// All the account fields are read right after the balance text becomes non-empty.
		App.waitUntil(() -> balance.getText().length() > 0);
		assertEquals("50.00", balance.getText().toString());
		assertEquals("赵六", ((TextView) main.findViewById(R.id.account_username)).getText().toString());
		assertEquals("2015004", ((TextView) main.findViewById(R.id.account_userid)).getText().toString());
		// This user has no bank card, so the field shows the activate prompt and both hint views
		// are visible.
		assertEquals("前去激活", ((TextView) main.findViewById(R.id.account_bankcards)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bankcard_hint).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.account_hint).getVisibility());
		assertEquals("1张", ((TextView) main.findViewById(R.id.account_schoolcards)).getText().toString());

		// after a restart the stored count shows, with no reply from the server
		server.dropSessions();
		// Once the sessions are dropped, the server cannot give a valid answer. Seeing 1张 on the
		// new MainActivity shows the count was read from local storage.
		MainActivity again = App.next(App.open(SplashActivity.class), MainActivity.class);
		App.click(again, R.id.lay_account);
		assertEquals("1张", ((TextView) again.findViewById(R.id.account_schoolcards)).getText().toString());
	}
}
