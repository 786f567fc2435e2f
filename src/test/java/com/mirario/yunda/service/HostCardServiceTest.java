/*
 * Sends the same command APDU to HostCardService in three states, in an order that matters. First
 * a fresh service is asked before any login. Then a service set up after login starts
 * PhoneCardActivity and is asked again. Finally the device token is cleared in MapKeyStore while
 * the login stays, and that same service is asked once more.
 */
package com.mirario.yunda.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.activity.home.PhoneCardActivity;

import app.db.DataKeys;
import app.db.MapKeyStore;

@RunWith(RobolectricTestRunner.class)
public class HostCardServiceTest {
	/** SELECT by name of an AID. */
	static final byte[] SELECT = { 0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x10, 0x10, 0x00 };

	@Before
	public void setUp() {
		App.server();
	}

	/** No stored user: 1; the logged-in card: empty, since the commands it answers are hidden; no device token: 3. */
	@Test
	public void aReaderGetsTheCardsOwnRepliesAndAnEmptyOneSinceTheCommandsAreHidden() {
		assertArrayEquals(new byte[] { 0x01 }, Robolectric.setupService(HostCardService.class).processCommandApdu(SELECT, null));
		MainActivity main = App.login("2015001", "123456");
		HostCardService card = Robolectric.setupService(HostCardService.class);
		// Setting up the service after login starts PhoneCardActivity straight away.
		assertEquals(PhoneCardActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		assertArrayEquals(new byte[0], card.processCommandApdu(SELECT, null));
		// Only the token is cleared and the same service is reused. That isolates the missing
		// token as the cause of the 0x03 reply.
		MapKeyStore.getInstance(main).putValue(DataKeys.CacheKey.deviceToken.toString(), null);
		assertArrayEquals(new byte[] { 0x03 }, card.processCommandApdu(SELECT, null));
	}
}
