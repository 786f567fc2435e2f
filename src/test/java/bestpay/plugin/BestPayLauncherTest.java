package bestpay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.App;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class BestPayLauncherTest {
	private CampusServer server;
	private Activity host;

	@Before
	public void setUp() {
		server = App.server();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Registers a package with Robolectric's package manager, with a matching applicationInfo, so
	 * the launcher's installed-version check finds it under the given versionName.
	 */
	private void installPlugin(String version) {
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.chinatelecom.bestpayplugin";
		plugin.versionName = version;
		plugin.applicationInfo = new ApplicationInfo();
		plugin.applicationInfo.packageName = plugin.packageName;
		shadowOf(host.getPackageManager()).installPackage(plugin);
	}

	@Test
	public void aCurrentPluginIsAskedToPayTheOrder() {
		installPlugin("1.0.0");
		BestPayLauncher.startPayment(host, "ORDERSEQ=B1&ORDERAMOUNT=12.50");
		ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		// startPayment answers asynchronously, so the test spins the looper until the request
		// appears; the one-slot array lets the lambda hand the request out.
		App.waitUntil(() -> (pay[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
		assertEquals("com.chinatelecom.bestpayplugin.PaymentActivity", pay[0].intent.getComponent().getClassName());
		assertEquals("ORDERSEQ=B1&ORDERAMOUNT=12.50", pay[0].intent.getStringExtra("ORDERPARAMS"));
		assertEquals(BestPayLauncher.PAY_REQUEST_CODE, pay[0].requestCode);
		// The launch also makes exactly one request to the server's /MEPF_INF2/httppost path.
		assertEquals(1, server.requests().stream().filter(p -> p.startsWith("/MEPF_INF2/httppost")).count());
	}

	@Test
	public void anOlderPluginIsOfferedTheUpdateInsteadOfPaying() {
		installPlugin("0.9.0");
		BestPayLauncher.startPayment(host, "ORDERSEQ=B1&ORDERAMOUNT=12.50");
		App.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否要更新？", shadowOf(dialog).getMessage().toString());
		// Offering the update must not start any activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
