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
	private static CampusServer server;

	private App() {
	}

	/** Starts (once) and resets the server stand-in, points the network layer at it and clears the app's statics. */
	public static CampusServer server() {
		if (server == null)
			server = CampusServer.start(0);
		server.reset();
		System.setProperty(NetworkHandlerFactory.HOST_KEY, server.baseUrl());
		AppConfig.serverUrl = null;
		AppConfig.defaultGid = null;
		ValueHolder.setValue(null);
		LoginActivity.loading = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MapKeyStore.getInstance(RuntimeEnvironment.getApplication(), true);
		return server;
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out; server saw " + (server == null ? null : server.requests()));
			try {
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** From the start: SplashActivity (guide seen) -> LoginActivity, once its school lookup has answered. */
	public static LoginActivity loginScreen() {
		new UserDatabaseHelper(RuntimeEnvironment.getApplication()).markShowed();
		LoginActivity login = next(open(SplashActivity.class), LoginActivity.class);
		waitUntil(() -> !LoginActivity.loading && AppConfig.serverUrl != null);
		return login;
	}

	/** From the start: SplashActivity (guide seen) -> LoginActivity -> MainActivity. */
	public static MainActivity login(String user, String password) {
		new UserDatabaseHelper(RuntimeEnvironment.getApplication()).markShowed();
		LoginActivity login = next(open(SplashActivity.class), LoginActivity.class);
		waitUntil(() -> AppConfig.serverUrl != null);
		type(login, R.id.login_user, user);
		type(login, R.id.login_pwd, password);
		click(login, R.id.sign_in_button);
		return next(login, MainActivity.class);
	}
}
