/*
 * Checks the offline pay-code screen against a code computed here from the same stored keys.
 * `expectedCode` rebuilds the 18-digit code and `shown` splits it into groups, so the screen's
 * text can be compared. The main looper is then advanced to check that the image is replaced
 * exactly at the minute. Other tests check that a second tap within three seconds is refused with
 * a toast, and that an empty secret closes the screen.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.db.DataKeys;
import app.db.MapKeyStore;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

	@Before
	public void setUp() {
		App.server();
	}

	/** The offline code as the native engine makes it: HMAC-SHA256(secret, school|gid|minute|), 18 digits. */
	static String expectedCode(String school, String gid, String secret, long millis) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		// The message is `school|gid|minute|` with minute = millis / 60000, so every instant
		// inside the same minute gives the same code.
		byte[] h = mac.doFinal((school + "|" + gid + "|" + millis / 60000 + "|").getBytes(StandardCharsets.UTF_8));
		byte[] first = new byte[9];
		// Byte 0 stays zero and the hash's first 8 bytes follow it, so BigInteger reads them as a
		// non-negative number.
		System.arraycopy(h, 0, first, 1, 8);
		// The mod by 10^18 keeps the low 18 decimal digits.
		String code = new BigInteger(first).mod(BigInteger.TEN.pow(18)).toString();
		// Left-pads to 18 digits: a 15-digit result gets three leading zeros.
		return "000000000000000000".substring(code.length()) + code;
	}

	static String shown(String code) {
		// Splits the code as 4+4+4+6: an 18-digit code shows as four groups, the last with six
		// digits.
		return code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8, 12) + " " + code.substring(12);
	}

	private static QRCodeActivity openFromHome() {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.saoma_lay);
		return App.next(main, QRCodeActivity.class);
	}

	@Test
	public void payCodeTileShowsTheCodeOfTheStoredKeysAndRefreshesItEveryMinute() throws Exception {
		// `before` is taken before the screen opens. The shown code may belong to that minute or
		// to the current one, since opening can cross a minute boundary.
		long before = System.currentTimeMillis();
		QRCodeActivity qr = openFromHome();
		MapKeyStore store = MapKeyStore.getInstance(RuntimeEnvironment.getApplication());
		String school = store.getValue(DataKeys.UserInfoKey.schoolcode.toString());
		String gid = store.getUserBase().getGid();
		String secret = store.getValue(DataKeys.UserInfoKey.secretkey.toString());
		assertEquals("10001", school);
		assertEquals("g10001", gid);
		TextView text = (TextView) qr.findViewById(R.id.qr_code_one_txt);
		assertTrue(text.getText().toString(), text.getText().toString().equals(shown(expectedCode(school, gid, secret, before)))
				|| text.getText().toString().equals(shown(expectedCode(school, gid, secret, System.currentTimeMillis()))));
		ImageView image = (ImageView) qr.findViewById(R.id.qr_code_img);
		Drawable first = image.getDrawable();
		assertTrue(first != null && first.getIntrinsicWidth() > 0);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		// After 59 seconds the image is still the same Drawable, so no refresh has happened yet.
		assertSame(first, image.getDrawable());
		// `at` is read before the last second. The new code may belong to its minute or to the
		// next.
		long at = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotSame(first, image.getDrawable());
		assertTrue(text.getText().toString().equals(shown(expectedCode(school, gid, secret, at)))
				|| text.getText().toString().equals(shown(expectedCode(school, gid, secret, System.currentTimeMillis()))));
	}

	@Test
	public void aSecondTapWithinThreeSecondsDoesNotRefresh() {
		QRCodeActivity qr = openFromHome();
		ImageView image = (ImageView) qr.findViewById(R.id.qr_code_img);
		Drawable first = image.getDrawable();
		App.click(qr, R.id.qr_hint_bottom);
		// The tap comes right after the screen opened, within 3 seconds, so it is refused and the
		// image is left as it was.
		assertEquals("请不要在3秒钟之内重复刷新!", ShadowToast.getTextOfLatestToast());
		assertSame(first, image.getDrawable());
	}

	@Test
	public void withoutTheSecretKeyTheScreenCloses() {
		MainActivity main = App.login("2015001", "123456");
		// An empty `secretkey` must make the screen finish at once with the user-info error toast.
		MapKeyStore.getInstance(main).putValue(DataKeys.UserInfoKey.secretkey.toString(), "");
		App.click(main, R.id.saoma_lay);
		QRCodeActivity qr = App.next(main, QRCodeActivity.class);
		assertTrue(qr.isFinishing());
		assertEquals(qr.getString(R.string.qrcodeUserinfoError), ShadowToast.getTextOfLatestToast());
	}
}
