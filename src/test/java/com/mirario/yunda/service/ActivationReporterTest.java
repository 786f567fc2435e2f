/*
 * Checks the reports MainActivity sends to the server. Opening it after login reports useractivate
 * for account g10001. The first back press only arms the exit and reports nothing. The second back
 * press reports quit and finishes the activity.
 */
package com.mirario.yunda.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationReporterTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	@Test
	public void mainStartReportsActivationAndDoubleBackReportsQuit() {
		MainActivity main = App.login("2015001", "123456");
		App.waitUntil(() -> server.reports().contains("useractivate:g10001"));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The list must equal exactly the one activation entry, which proves that the first back
		// press sent no quit.
		assertEquals(Arrays.asList("useractivate:g10001"), server.reports());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.waitUntil(() -> server.reports().contains("quit:g10001"));
		assertTrue(main.isFinishing());
	}
}
