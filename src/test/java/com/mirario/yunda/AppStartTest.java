/*
 * Drives a cold start under Robolectric. With no stored session, the splash leads to a four-page
 * guide, and clicking the children on the last page leads to the login screen. Once App.login has
 * stored a session, a second splash opens the main screen. That screen's tab pager must then hold
 * the four tab fragments in tab order.
 */
package com.mirario.yunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.frame.AccountFrame;
import com.mirario.yunda.frame.HomeFrame;
import com.mirario.yunda.frame.MessageFrame;
import com.mirario.yunda.frame.PayMentFrame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() {
		// The returned server is not kept, because this test only drives screens and never
		// inspects server state.
		App.server();
	}

	@Test
	public void firstStartShowsTheGuideToLoginAndAStoredSessionOpensMainWithItsFourTabs() {
		GuideActivity guide = App.next(App.open(SplashActivity.class), GuideActivity.class);
		ViewPager guidePager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(4, guidePager.getAdapter().getCount());
		// Index 3 is the last of the four pages counted just above. The always-true waitUntil
		// gives one pass before the page's children are clicked.
		guidePager.setCurrentItem(3);
		App.waitUntil(() -> true);
		// Every child is clicked instead of one named button, so the test does not depend on the
		// last page's layout. The next line only requires that the login screen was started.
		for (int i = 0; i < guidePager.getChildCount(); i++)
			guidePager.getChildAt(i).performClick();
		App.next(guide, LoginActivity.class);

		App.login("2015001", "123456");
		MainActivity main = App.next(App.open(SplashActivity.class), MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
		// Each tab is selected in turn so the pager creates all four fragments. The check below
		// reads them from the fragment manager by index, so it relies on them being added in tab
		// order 0 to 3.
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			App.waitUntil(() -> true);
		}
		Class<?>[] frames = { HomeFrame.class, MessageFrame.class, PayMentFrame.class, AccountFrame.class };
		for (int i = 0; i < 4; i++)
			assertTrue(frames[i].isInstance(main.getSupportFragmentManager().getFragments().get(i)));
	}
}
