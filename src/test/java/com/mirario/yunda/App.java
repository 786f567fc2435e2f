package com.mirario.yunda;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import app.util.ValueHolder;
import net.NetworkHandlerFactory;
import stubs.server.CampusServer;
import util.AppConfig;

/** Test driver: the server stand-in, the app's start and the moves between its screens. */
public final class App {
	/**
	 * Shared by every test in the JVM; it is started on first use and only reset afterwards.
	 */
	private static CampusServer server;

	private App() {
	}

	/** Starts (once) and resets the server stand-in, points the network layer at it and clears the app's statics. */
	public static CampusServer server() {
		if (server == null)
			server = CampusServer.start(0);
		server.reset();
		System.setProperty(NetworkHandlerFactory.HOST_KEY, server.baseUrl());
		// loginScreen and login wait for serverUrl to become non-null again, so it must start out
		// null.
		AppConfig.serverUrl = null;
		AppConfig.defaultGid = null;
		ValueHolder.setValue(null);
		LoginActivity.loading = false;
		// Field names are given as text, so a renamed field makes reset throw
		// IllegalStateException and fails the test at once.
		reset(com.mirario.yunda.frame.MessageFrame.class, "requesting", false);
		reset(com.mirario.yunda.frame.PayMentFrame.class, "loading", false);
		reset(com.mirario.yunda.service.UserService.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MapKeyStore.getInstance(RuntimeEnvironment.getApplication(), true);
		return server;
	}

	/** Resets a static a screen of the last test may have left set: an in-flight flag whose reply never came back, a singleton bound to that test's application. */
	private static void reset(Class<?> cls, String name, Object value) {
		try {
			java.lang.reflect.Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		// The 15-second deadline counts wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each pass first runs all due main-thread tasks, so callbacks posted by network
			// threads are handled before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out; server saw " + (server == null ? null : server.requests()));
			try {
				// Sleeps 10 ms so replies from other threads can arrive between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the activity starts one of the given class (passing over others, e.g. permission requests), then opens it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(cls, started(from, cls));
	}

	public static Intent started(Activity from, Class<?> cls) {
		Intent[] started = new Intent[1];
		waitUntil(() -> {
			Intent i;
			// Drains the started-activity queue. Intents of other classes are dropped for good, so
			// a later call cannot see them.
			while ((i = shadowOf(from).getNextStartedActivity()) != null)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					return (started[0] = i) != null;
			return false;
		});
		return started[0];
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		// Idling runs the work that the click handler posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls a list (view.PullDownView) down and lets it go: its pull-to-refresh. */
	public static void pullDown(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		// Each row is an action and a y: down at y 0, then move and up at y 1000, all at x 10 with
		// one event time. Together they make a 1000-pixel pull.
		for (int[] m : new int[][] { { android.view.MotionEvent.ACTION_DOWN, 0 }, { android.view.MotionEvent.ACTION_MOVE, 1000 },
				{ android.view.MotionEvent.ACTION_UP, 1000 } })
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, m[0], 10, m[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The content of MainActivity's bill-type popup, or null while it was never opened. */
	public static View popup(MainActivity main) {
		// popupMenu stays null until the popup is first opened.
		return main.popupMenu == null ? null : main.popupMenu.getContentView();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** From the start: SplashActivity (guide seen) -> LoginActivity, once its school lookup has answered. */
	public static LoginActivity loginScreen() {
		new UserDatabaseHelper(RuntimeEnvironment.getApplication()).markShowed();
		LoginActivity login = next(open(SplashActivity.class), LoginActivity.class);
		// loading was cleared in server(), so this waits for this test's school lookup to set
		// serverUrl, not for a flag left over from an earlier test.
		waitUntil(() -> !LoginActivity.loading && AppConfig.serverUrl != null);
		return login;
	}

	/** From the start: SplashActivity (guide seen) -> LoginActivity -> MainActivity. */
	public static MainActivity login(String user, String password) {
		new UserDatabaseHelper(RuntimeEnvironment.getApplication()).markShowed();
		LoginActivity login = next(open(SplashActivity.class), LoginActivity.class);
		// Unlike loginScreen, this does not wait for loading to drop; it only waits for serverUrl.
		waitUntil(() -> AppConfig.serverUrl != null);
		type(login, R.id.login_user, user);
		type(login, R.id.login_pwd, password);
		click(login, R.id.sign_in_button);
		return next(login, MainActivity.class);
	}

	/** As login(..), for an account with no email bound: presses the bind-email hint's button on the way to MainActivity. */
	public static MainActivity loginWithoutEmail(String user, String password) {
		LoginActivity login = loginScreen();
		type(login, R.id.login_user, user);
		type(login, R.id.login_pwd, password);
		click(login, R.id.sign_in_button);
		// The bind-email hint is recognised only by its exact message text.
		waitUntil(() -> "为了便于找回密码，请绑定邮箱".equals(dialogMessage()));
		// The negative button is the one this flow follows to MainActivity.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		return next(login, MainActivity.class);
	}

	/** Clicks a tile of the home tab (MainActivity's first fragment). */
	public static void tile(MainActivity main, int id) {
		// Takes the first fragment the manager lists as the home tab; a missing view or id throws.
		main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a pay password into the dialog's PasswordFrameView (R.id.pay_pwd_view) and clicks its confirm button. */
	public static void payPassword(android.app.Dialog dialog, String password) {
		android.view.ViewGroup frame = (android.view.ViewGroup) dialog.findViewById(R.id.pay_pwd_view);
		// Sets the password on every EditText child of the frame, not just on one field.
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof android.widget.EditText)
				((android.widget.EditText) frame.getChildAt(i)).setText(password);
		dialog.findViewById(R.id.payPositiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until a list dialog (an AlertDialog with items, not a loading one) shows, clicks its item and returns the dialog. */
	public static android.app.AlertDialog choose(int item) {
		android.app.AlertDialog[] shown = new android.app.AlertDialog[1];
		waitUntil(() -> {
			// Keeps the last matching dialog in the shown list, so the newest list dialog wins.
			// ProgressDialog is excluded because it is also an AlertDialog.
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()
						&& hasItems((android.app.AlertDialog) d))
					shown[0] = (android.app.AlertDialog) d;
			return shown[0] != null;
		});
		shadowOf(shown[0]).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return shown[0];
	}

	private static boolean hasItems(android.app.AlertDialog d) {
		// A list dialog has a ListView with an adapter; a message-only dialog has no adapter.
		return d.getListView() != null && d.getListView().getAdapter() != null;
	}

	/** The message of the last shown AlertDialog (not a loading one) that still shows, else null. */
	public static String dialogMessage() {
		String message = null;
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()
					&& shadowOf((android.app.AlertDialog) d).getMessage() != null && !hasItems((android.app.AlertDialog) d))
				message = shadowOf((android.app.AlertDialog) d).getMessage().toString();
		return message;
	}

	/** Moves back by that many minutes the time the activity noted when the home key sent it away (the app reads the wall clock). */
	public static void leftAgo(Activity activity, int minutes) {
		if (activity instanceof MainActivity)
			((MainActivity) activity).lastPausedTime -= minutes * 60000L;
		else
			((BaseActivity) activity).homeKeyPressedTime -= minutes * 60000L;
	}

	/** Lets the main looper's clock run on (delayed posts such as the pay screens' 10 s polls). */
	public static void later(int seconds) {
		// idleFor advances the looper's clock and runs the delayed posts due within that span;
		// wall-clock time is not affected.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
	}
}
