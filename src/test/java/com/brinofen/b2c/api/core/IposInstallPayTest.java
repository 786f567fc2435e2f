/*
 * Robolectric tests for IposInstallPay.installAndPay. Without the ipos package, it downloads the
 * installer from the stub server and starts the system install. It binds the pay service once the
 * package-added broadcast arrives, or at once if the package is already present. The service's
 * answer reaches the page handler as a message whose what is the caller's code.
 */
package com.brinofen.b2c.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.brinofen.ipos2.IposPayBinder;
import com.brinofen.ipos2.IposPayService;
import com.mirario.yunda.App;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class IposInstallPayTest {
	static final String NOT_PAID = "<RESULT><RESULT_CODE>8002</RESULT_CODE><RESULT_MESSAGE>cancelled</RESULT_MESSAGE></RESULT>";
	private CampusServer server;
	private Activity host;
	private final List<Message> answers = new ArrayList<Message>();
	/**
	 * Copies each message because the looper recycles the original after handleMessage returns.
	 */
	private final Handler page = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() {
		server = App.server();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Makes a bind to the pay action in that package connect to a local IposPayBinder.
		shadowOf(host.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IposPayService.ACTION).setPackage("com.brinofen.ipos2"),
				new ComponentName("com.brinofen.ipos2", IposPayService.class.getName()), new IposPayBinder());
	}

	private void installIpos(String version) {
		PackageInfo ipos = new PackageInfo();
		ipos.packageName = "com.brinofen.ipos2";
		ipos.versionName = version;
		ipos.applicationInfo = new ApplicationInfo();
		ipos.applicationInfo.packageName = ipos.packageName;
		shadowOf(host.getPackageManager()).installPackage(ipos);
	}

	@Test
	public void withoutIposItDownloadsTheNewVersionInstallsItAndReturnsTheServicesAnswer() throws Exception {
		new IposInstallPay(host).installAndPay("ORDER-9", 77, page);
		// A one-element array lets the lambda pass out the intent it found, since a lambda cannot
		// assign a local variable.
		Intent[] started = new Intent[1];
		App.waitUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(server.requests().contains("/download/ipos.apk"));
		// No answer may reach the page before the install is done.
		assertTrue(answers.isEmpty());

		installIpos("2.0.0");
		// Adding the package is not enough on its own; the package-added broadcast is what leads
		// to the bind.
		host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.brinofen.ipos2")));
		App.waitUntil(() -> !answers.isEmpty());
		// what echoes the code given to installAndPay, and obj carries the service's XML answer
		// unchanged.
		assertEquals(77, answers.get(0).what);
		assertEquals(NOT_PAID, answers.get(0).obj);
		assertEquals("ORDER-9", IposPayService.getLastOrder());
	}

	@Test
	public void anInstalledCurrentIposIsBoundAtOnce() throws Exception {
		installIpos("2.0.0");
		new IposInstallPay(host).installAndPay("ORDER-10", 78, page);
		App.waitUntil(() -> !answers.isEmpty());
		assertEquals(78, answers.get(0).what);
		assertFalse(server.requests().contains("/download/ipos.apk"));
	}

	@Test
	public void aServiceThatRefusesTheBindClosesThePayProgress() throws Exception {
		installIpos("2.0.0");
		// With the bind refused no answer arrives, so the test waits for two shown dialogs with
		// the latest one dismissed.
		shadowOf(host.getApplication()).declareActionUnbindable(IposPayService.ACTION);
		new IposInstallPay(host).installAndPay("ORDER-11", 79, page);
		App.waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(answers.isEmpty());
	}
}
