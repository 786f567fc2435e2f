/*
 * Robolectric tests for the gesture lock: setting it up, cancelling it with the login password,
 * unlocking at start, try counters and lockout, and locking again after time away. draw sends
 * touch events to the pattern view. stored reads MapKeyStore, where the salted gesture, its flag
 * and both try counters are kept.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mirario.yunda.App;
import com.mirario.yunda.GestureLoginActivity;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.SplashActivity;
import com.mirario.yunda.view.gestureview.GestureContentView;
import com.mirario.yunda.view.gestureview.GestureDrawline;

import app.db.DataKeys;
import app.db.MapKeyStore;
import util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	private Application app;

	@Before
	public void setUp() {
		App.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** Draws a pattern (cells 1..9 by row) on the screen's GestureDrawline: down on the first cell, through the others, up. */
	static void draw(Activity activity, String cells) {
		// Finds the GestureContentView among the container's children; its drawing view is what
		// receives the touches.
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.gesture_container);
		GestureDrawline line = null;
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof GestureContentView)
				line = ((GestureContentView) container.getChildAt(i)).getGestureDrawline();
		// The grid is the largest centred square. On a 600 by 800 view, side is 600, cell is 200,
		// left is 0 and top is 100.
		float side = Math.min(line.getWidth(), line.getHeight()), cell = side / 3;
		float left = (line.getWidth() - side) / 2, top = (line.getHeight() - side) / 2;
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < cells.length(); i++) {
			// Digits run 1 to 9 by row, so '8' is index 7, column 1, row 2. On that view this
			// gives x = 0 + 200 + 100 = 300 and y = 100 + 400 + 100 = 600.
			int c = cells.charAt(i) - '1';
			x = left + cell * (c % 3) + cell / 2;
			y = top + cell * (c / 3) + cell / 2;
			// The first point is the press and the rest are moves, all sharing one timestamp and
			// each aimed at a cell centre.
			line.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting at the last point ends the pattern, and idling runs whatever the screen posted.
		line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String stored(String key) {
		return MapKeyStore.getInstance(app).getValue(key);
	}

	private static GestureActivity gestureSettings(MainActivity main) {
		App.click(main, R.id.lay_account);
		App.click(main, R.id.account_security_lay);
		AccountSecurity security = App.next(main, AccountSecurity.class);
		App.click(security, R.id.gesture_manager_lay);
		return App.next(security, GestureActivity.class);
	}

	/** Logs in and sets the gesture through the settings: the pattern drawn twice. */
	private GestureActivity loginWithGesture(String cells) {
		GestureActivity settings = gestureSettings(App.login("2015001", "123456"));
		App.click(settings, R.id.gesture_setup);
		GestureSetupActivity setup = App.next(settings, GestureSetupActivity.class);
		draw(setup, cells);
		draw(setup, cells);
		// Two matching draws must finish the setup screen, which every test starting here relies
		// on.
		assertTrue(setup.isFinishing());
		return settings;
	}

	@Test
	public void gestureIsStoredAfterTheSamePatternIsDrawnTwice() {
		GestureActivity settings = gestureSettings(App.login("2015001", "123456"));
		App.click(settings, R.id.gesture_setup);
		GestureSetupActivity setup = App.next(settings, GestureSetupActivity.class);
		TextView tip = (TextView) setup.findViewById(R.id.text_tip);
		draw(setup, "147");
		// Three points are too few, and the first pattern is not kept.
		assertEquals("最少链接4个点，请重新输入", tip.getText().toString());
		draw(setup, "1478");
		assertEquals("再次绘制解锁图案", tip.getText().toString());
		draw(setup, "1475");
		// A draw that differs from the first stores nothing.
		assertEquals("与上一次绘制不一致，请重新绘制", tip.getText().toString());
		assertNull(stored(DataKeys.UserInfoKey.gesturePasswd.toString()));
		App.later(1);
		draw(setup, "1478");
		// The saved value verifies against its own salt. A new hash of the same pattern differs
		// because it uses a fresh salt.
		String saved = stored(DataKeys.UserInfoKey.gesturePasswd.toString());
		assertEquals(saved, StringUtils.toPasswordString("1478", saved));
		assertNotEquals(saved, StringUtils.hash("1478"));
		assertEquals("1", stored(DataKeys.UserInfoKey.gestureFlag.toString()));
		assertTrue(setup.isFinishing());
	}

	/**
	 * Fills the latest dialog's password field, presses its positive button, and idles so the
	 * check starts.
	 */
	private static void confirmLoginPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.pwd_txt)).setText(password);
		dialog.findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cancellingTheGestureAsksForTheLoginPassword() {
		GestureActivity settings = loginWithGesture("1478");
		App.click(settings, R.id.gesture_setup);
		GestureSetupActivity cancel = App.next(settings, GestureSetupActivity.class);
		App.click(cancel, R.id.gesture_check_loginpwd);
		confirmLoginPassword("111111");
		// A wrong password leaves 2 tries, also kept as checkTryCnt.
		App.waitUntil(() -> "密码错误，还有2次机会".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("2", stored(DataKeys.CacheKey.checkTryCnt.toString()));

		App.click(cancel, R.id.gesture_check_loginpwd);
		confirmLoginPassword("123456");
		App.waitUntil(() -> cancel.isFinishing());
		assertNull(stored(DataKeys.UserInfoKey.gesturePasswd.toString()));
		// The right password removes the gesture and resets the counter to 3.
		assertEquals("3", stored(DataKeys.CacheKey.checkTryCnt.toString()));
	}

	@Test
	public void threeWrongLoginPasswordsWhileCancellingEndTheSession() {
		GestureActivity settings = loginWithGesture("1478");
		App.click(settings, R.id.gesture_setup);
		GestureSetupActivity cancel = App.next(settings, GestureSetupActivity.class);
		for (int i = 0; i < 3; i++) {
			App.click(cancel, R.id.gesture_check_loginpwd);
			confirmLoginPassword("111111");
			// Both the password dialog and the loading dialog must be gone before the next try.
			App.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && !cancel.loadingDialog.isShowing());
		}
		// The third failure sends the user to login and clears the device token and the gesture.
		App.next(cancel, LoginActivity.class);
		assertNull(stored(DataKeys.CacheKey.deviceToken.toString()));
		assertNull(stored(DataKeys.UserInfoKey.gesturePasswd.toString()));
	}

	@Test
	public void theRightGestureUnlocksTheAppAtStart() {
		loginWithGesture("1478");
		GestureLoginActivity unlock = App.next(App.open(SplashActivity.class), GestureLoginActivity.class);
		draw(unlock, "1478");
		App.next(unlock, MainActivity.class);
	}

	@Test
	public void fiveWrongGesturesClearTheSessionAndOpenLogin() {
		loginWithGesture("1478");
		GestureLoginActivity unlock = App.next(App.open(SplashActivity.class), GestureLoginActivity.class);
		for (int i = 1; i <= 4; i++) {
			draw(unlock, "3698");
			// Each wrong draw lowers gestureTryCnt, giving 4, 3, 2 and 1 after tries one to four.
			assertEquals(String.valueOf(5 - i), stored(DataKeys.CacheKey.gestureTryCnt.toString()));
			App.later(1);
		}
		draw(unlock, "3698");
		// The fifth failure ends the session and resets the counter to 5.
		App.next(unlock, LoginActivity.class);
		assertNull(stored(DataKeys.CacheKey.deviceToken.toString()));
		assertNull(stored(DataKeys.UserInfoKey.gesturePasswd.toString()));
		assertEquals("5", stored(DataKeys.CacheKey.gestureTryCnt.toString()));
	}

	private void screen(String action, String reason) {
		// Sends the broadcast with a reason extra, as home-key and screen-on events arrive, then
		// runs the receivers.
		app.sendBroadcast(new Intent(action).putExtra("reason", reason));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAfterMoreThanFiveMinutesAwayAsksForTheGesture() {
		loginWithGesture("1478");
		AccountSecurity security = App.open(AccountSecurity.class);
		// Drains the starts queued while opening, so later checks see only starts caused by the
		// broadcasts.
		while (shadowOf(security).getNextStartedActivity() != null)
			;
		screen(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
		screen(Intent.ACTION_SCREEN_ON, null);
		// Home and then screen-on straight away does not lock.
		assertNull(shadowOf(security).getNextStartedActivity());
		screen(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
		// After leftAgo with 6, screen-on starts the unlock screen with needFinish set.
		App.leftAgo(security, 6);
		screen(Intent.ACTION_SCREEN_ON, null);
		assertTrue(App.started(security, GestureLoginActivity.class).getBooleanExtra("needFinish", false));

		GestureLoginActivity unlock = App.next(App.open(SplashActivity.class), GestureLoginActivity.class);
		draw(unlock, "1478");
		MainActivity main = App.next(unlock, MainActivity.class);
		screen(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
		App.leftAgo(main, 6);
		screen(Intent.ACTION_SCREEN_ON, null);
		assertTrue(App.started(main, GestureLoginActivity.class).getBooleanExtra("needFinish", false));
	}

	@Test
	public void changingTheGestureChecksTheOldOneThenSetsTheNewOne() {
		loginWithGesture("1478");
		GestureActivity settings = App.open(GestureActivity.class);
		App.click(settings, R.id.gesture_edit_linear);
		GestureSetupActivity check = App.next(settings, GestureSetupActivity.class);
		draw(check, "3698");
		// A wrong old pattern uses up a try, as on the unlock screen.
		assertEquals("4", stored(DataKeys.CacheKey.gestureTryCnt.toString()));
		App.later(1);
		draw(check, "1478");
		// The right old pattern closes the check screen and opens a new setup screen, which is
		// found among the resumed activities.
		App.waitUntil(() -> check.isDestroyed());
		GestureSetupActivity setup = null;
		for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
			if (a instanceof GestureSetupActivity)
				setup = (GestureSetupActivity) a;
		draw(setup, "2589");
		draw(setup, "2589");
		String saved = stored(DataKeys.UserInfoKey.gesturePasswd.toString());
		assertEquals(saved, StringUtils.toPasswordString("2589", saved));
		// The new pattern is stored salted and the try counter is back at 5.
		assertEquals("5", stored(DataKeys.CacheKey.gestureTryCnt.toString()));
	}
}
