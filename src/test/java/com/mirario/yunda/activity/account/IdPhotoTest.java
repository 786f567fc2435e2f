/*
 * Checks the ID-photo upload flow against the CampusServer. While upload is open, tapping next
 * with no photo starts a picker, and the picked image goes to a 3:4 crop. The test writes a JPEG
 * where the crop intent asks for its output, returns both results by hand, and then finds the
 * upload Base64-encoded in the server account. startedForResult reads the intents the activity
 * started for a result and skips the ones with other actions.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** The next started activity for a result with that action, passing over others. */
	static Intent startedForResult(Activity from, String action) {
		// An array gives the lambda somewhere to store the intent it finds.
		Intent[] found = new Intent[1];
		App.waitUntil(() -> {
			IntentForResult i;
			// Each poll drains the queue. An intent with another action is dropped for good, not
			// kept for a later call.
			while ((i = shadowOf(from).getNextStartedActivityForResult()) != null)
				if (action.equals(i.intent.getAction()))
					return (found[0] = i.intent) != null;
			return false;
		});
		return found[0];
	}

	/** Upload open: "upload" with no photo opens the picker; the picked image is cropped 3:4 and uploaded; afterwards the upload is closed. */
	@Test
	public void pickedPhotoIsCroppedAndUploadedOnce() throws Exception {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.account_idcard_lay);
		IdPhotoActivity photo = App.next(main, IdPhotoActivity.class);
		TextView tip = photo.findViewById(R.id.upload_photo_txt);
		// The open-upload tip shows only after the screen's upload-time request has answered.
		App.waitUntil(() -> "标准证件照上传".equals(tip.getText().toString()));

		App.click(photo, R.id.next_step);
		Intent pick = startedForResult(photo, Intent.ACTION_PICK);
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = startedForResult(photo, "com.android.camera.action.CROP");
		assertEquals(3, crop.getIntExtra("aspectX", 0));
		assertEquals(4, crop.getIntExtra("aspectY", 0));
		// The crop writes to the file named by EXTRA_OUTPUT, so the test puts a 300 by 400 image
		// there, which is 3:4, before reporting success.
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
		App.waitUntil(() -> "上传成功".equals(App.dialogMessage()));
		// The MIME decoder accepts line breaks inside the Base64. The JPEG start-of-image marker
		// 0xFF 0xD8 shows that the uploaded bytes are a JPEG.
		byte[] jpeg = Base64.getMimeDecoder().decode(server.account("2015001").get("photo").getAsString());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		App.tile(main, R.id.account_idcard_lay);
		IdPhotoActivity again = App.next(main, IdPhotoActivity.class);
		// Opening the screen a second time makes the second upload-time request. The wait also
		// needs loading to be done, so the closed state is read after that request has answered.
		App.waitUntil(() -> Collections.frequency(server.requests(), "/account/getphotosuploadtime") == 2 && !again.loadingDialog.isShowing());
		assertEquals("不在上传时间范围内，上传功能不可用", ((TextView) again.findViewById(R.id.upload_photo_txt)).getText().toString());
		assertFalse(again.findViewById(R.id.next_step).isClickable());
		// Once the server marks the photo as uploaded, the upload is closed.
		assertTrue(server.account("2015001").has("photouploaded"));
	}
}
