/*
 * Robolectric tests that feed the scanner screen a generated QR code and check what it does with
 * the decoded text. scan() logs in, registers a back camera, drives the live view's surface
 * callbacks by hand so it opens its camera, then draws the QR code as dark pixels into a light
 * preview frame and resends that frame until the view's private found flag turns true. The tests
 * then check that a merchant code from the stub is requested and opens ScanToPayActivity, that
 * other texts are shown in a refusal dialog with no /merchant request, and that a server refusal
 * is shown while the scanner stays open.
 */
package com.valnorix.pic2shop.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.ScanToPayActivity;
import com.valnorix.pic2shop.view.ScannerLiveViewLiner;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** Logs in, opens the scanner from the home tab and shows its camera a frame holding a QR code of the text. */
	private static ScannerActivity scan(String text) throws Exception {
		MainActivity main = App.login("2015001", "123456");
		((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A back-facing camera at index 0 gives the view a camera to open.
		ShadowCamera.addCameraInfo(0, info);
		App.click(main, R.id.camera_lay);
		ScannerActivity scanner = App.next(main, ScannerActivity.class);
		ScannerLiveViewLiner view = (ScannerLiveViewLiner) scanner.findViewById(R.id.scanner_live_view);
		// The surface is not created on its own here, so these calls stand in for the system
		// callbacks that start the preview.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 640, 480);
		// mCamera is private; reading it gives the preview size to build the frame and the camera
		// whose shadow delivers it.
		Field field = ScannerLiveViewLiner.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(view);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code takes three quarters of the shorter side, e.g. 360 pixels for a 640x480
		// preview.
		int w = size.width, h = size.height, side = Math.min(w, h) * 3 / 4;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// A YUV 4:2:0 frame has w*h luminance bytes followed by w*h/2 chroma bytes; only the
		// luminance part is drawn on, grey 200 with 10 for dark modules.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 200);
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (qr.get(x, y))
					frame[(y + (h - side) / 2) * w + x + (w - side) / 2] = 10;
		// a real camera keeps sending frames: send this one until the decoding thread has found the code
		Field found = ScannerLiveViewLiner.class.getDeclaredField("mFoundBarcodeOrQRCode");
		found.setAccessible(true);
		App.waitUntil(() -> {
			shadowOf(camera).invokePreviewCallback(frame);
			try {
				return found.getBoolean(view);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return scanner;
	}

	@Test
	public void aMerchantCodeInTheFrameIsPostedAndOpensScanToPay() throws Exception {
		// merchantQrUrl builds the stub's own URL for merchant S002 with amount 1250, so the
		// scanner must post /merchant/qr/S002 and open ScanToPayActivity.
		ScannerActivity scanner = scan(server.merchantQrUrl("S002", 1250));
		App.started(scanner, ScanToPayActivity.class);
		assertTrue(server.requests().contains("/merchant/qr/S002"));
	}

	/** A code the app won't send: its text is shown, nothing reaches the server, and OK closes the scanner. */
	private void refused(String text) throws Exception {
		ScannerActivity scanner = scan(text);
		// The refusal message is the fixed prompt followed by the scanned text itself.
		App.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ("请扫描指定的二维码，" + text).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(server.requests().stream().noneMatch(p -> p.startsWith("/merchant")));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(scanner::isFinishing);
	}

	@Test
	public void aCodeWithoutAnAddressIsShownAndNotSent() throws Exception {
		refused("HELLO-QR-42");
	}

	@Test
	public void aCodeWithAnotherHostsAddressIsShownAndNotSent() throws Exception {
		// The path matches a merchant code, but the host is not the stub's, so it is still
		// refused.
		refused("http://pay.elsewhere.example/merchant/qr/S002?amount=1250");
	}

	@Test
	public void theServersRefusalOfACodeIsShown() throws Exception {
		// S999 is not a merchant on the stub, so the request is made and refused; unlike a refused
		// code, the scanner stays open.
		ScannerActivity scanner = scan(server.merchantQrUrl("S999", 100));
		App.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "商户不存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertFalse(scanner.isFinishing());
	}
}
