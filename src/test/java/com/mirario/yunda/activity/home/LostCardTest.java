/*
 * Reports the logged-in user's card lost through the lost-card screen and checks the server's
 * `lossflag` before and after. `lossFlag` reads the first card of account 2015001 straight from
 * the server, so the assertions see what the screen sent rather than what it shows.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;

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
public class LostCardTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	String lossFlag() {
		// Per the assertions below, "0" means not reported and "1" means reported lost.
		return server.account("2015001").getAsJsonArray("cards").get(0).getAsJsonObject().get("lossflag").getAsString();
	}

	/** The card list, cancelled once, is asked for again from the card row; a wrong card password is refused and the card stays; the right one reports it lost. */
	@Test
	public void cardIsReportedLostWithItsPassword() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.lost_card_lay);
		LostCardActivity lost = App.next(main, LostCardActivity.class);
		// Cancelling the loading dialog during the first card query is the "cancelled once" case.
		// The test waits for `isQueryingCards` to drop before tapping the card row.
		lost.loadingDialog.cancel();
		App.waitUntil(() -> !lost.isQueryingCards);
		App.click(lost, R.id.card_type_linear);
		TextView card = lost.findViewById(R.id.lostcard_card);
		// The hint turning to M1卡 shows that the list asked for from the card row has arrived.
		App.waitUntil(() -> "M1卡".equals(String.valueOf(card.getHint())));
		assertEquals("2015001", ((TextView) lost.findViewById(R.id.lostcard_studentno)).getText().toString());
		App.click(lost, R.id.card_type_linear);
		// This second tap opens the choice list, and the first card is taken.
		App.choose(0);

		App.type(lost, R.id.lostcard_pass, "123123");
		App.click(lost, R.id.lostcard_next_step);
		App.waitUntil(() -> "卡密码错误".equals(App.dialogMessage()));
		// A refused password must leave `lossflag` at 0 on the server.
		assertEquals("0", lossFlag());
		App.type(lost, R.id.lostcard_pass, "000000");
		App.click(lost, R.id.lostcard_next_step);
		App.waitUntil(() -> "挂失成功！".equals(App.dialogMessage()));
		assertEquals("1", lossFlag());
	}
}
