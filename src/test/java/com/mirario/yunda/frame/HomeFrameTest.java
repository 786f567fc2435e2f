/*
 * Checks the home tab after login. The first school picture is downloaded to top_img.png and shown
 * in the top logo. The camera, internet bill and subsidy tiles each start their screen. App.tile
 * clicks a tile, and App.started returns the intent that was started, which must not be null.
 */
package com.mirario.yunda.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.NetBillActivity;
import com.mirario.yunda.activity.home.SubsidyActivity;
import com.valnorix.pic2shop.activity.ScannerActivity;

import app.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeFrameTest {

	@Before
	public void setUp() {
		App.server();
	}

	/** The school's first picture becomes the saved and shown banner; the camera, internet fee and subsidy tiles open their screens. */
	@Test
	public void bannerIsSavedAndShownAndTheThreeLateTilesOpenTheirScreens() throws Exception {
		MainActivity main = App.login("2015001", "123456");
		File banner = FileUtils.getImageFile("top_img.png");
		// The banner is saved after login returns, so the test waits until the file has content.
		App.waitUntil(() -> banner.length() > 0);
		byte[] png = Files.readAllBytes(banner.toPath());
		// The first four bytes must be the PNG signature, which shows image data was saved and not
		// some other reply.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf(png, 4));
		// Fragment 0 is taken as the home tab that holds the top logo.
		ImageView top = (ImageView) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.top_logo);
		assertNotNull(top.getDrawable());

		App.tile(main, R.id.camera_lay);
		assertNotNull(App.started(main, ScannerActivity.class));
		App.tile(main, R.id.netbill_linear);
		assertNotNull(App.started(main, NetBillActivity.class));
		App.tile(main, R.id.subsidy_lay);
		assertNotNull(App.started(main, SubsidyActivity.class));
	}
}
