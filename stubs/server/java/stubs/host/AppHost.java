/*
 * Stand-in for the device: starts the app under Robolectric, its host here, with the campus server stand-in.
 * Run it with the README's start command (mvn -B test -Dtest=AppHost); it is no test of its own.
 * -Dhost.port (default 8480) sets the server stand-in's port; -Dhost.seconds (default 10) how long the app runs.
 * It opens SplashActivity and then each screen the shown one starts, printing the screens as they come.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.SplashActivity;

import net.NetworkHandlerFactory;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		CampusServer server = CampusServer.start(Integer.getInteger("host.port", 8480));
		System.setProperty(NetworkHandlerFactory.HOST_KEY, server.baseUrl());
		System.out.println("campus server stand-in at " + server.baseUrl());
		Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("screen: " + shown.getClass().getName());
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("host.seconds", 10);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(shown).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				// Unlike a device, the previous screen is never paused, stopped or sent a result
				// here; the new one is simply built and set up from the started intent.
				shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				System.out.println("screen: " + shown.getClass().getName());
			}
			Thread.sleep(50);
		}
		server.stop();
	}
}
