/*
 * Covers the phone-check step of login, opened with an intent carrying a "phone" extra. A bound
 * number is shown masked and read-only, while a missing one is typed in and ends up bound to the
 * account. In both cases the SMS code the stub server recorded for the student completes the step
 * into the main screen and finishes the check screen.
 */
package com.mirario.yunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class LoginMobileCheckTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/**
	 * Logs in first so the check screen has a session, then opens it directly with the given
	 * phone. Passing null gives an intent with no usable number, the case where the user must type
	 * one.
	 */
	private LoginMobileCheckActivity open(String phone) {
		App.login("2015001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginMobileCheckActivity.class);
		intent.putExtra("phone", phone);
		return App.open(LoginMobileCheckActivity.class, intent);
	}

	@Test
	public void codeSentToTheBoundPhoneLetsTheLoginGoOn() {
		LoginMobileCheckActivity check = open("13800000001");
		TextView phone = (TextView) check.findViewById(R.id.phone_txt);
		// The mask keeps the first three and last four digits, so 13800000001 is shown as
		// 138****0001. The field is disabled so a bound number cannot be edited.
		assertEquals("138****0001", phone.getText().toString());
		assertFalse(phone.isEnabled());

		App.click(check, R.id.pwd_checkcode_resend);
		App.waitUntil(() -> "验证码已发送到您的手机，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		App.type(check, R.id.code_txt, server.lastSms("2015001"));
		App.click(check, R.id.next_step_btn);
		App.started(check, MainActivity.class);
		assertTrue(check.isFinishing());
	}

	@Test
	public void phoneEnteredIsBoundWithItsCode() {
		LoginMobileCheckActivity check = open(null);
		App.type(check, R.id.phone_txt, "13900000009");
		App.click(check, R.id.pwd_checkcode_resend);
		App.waitUntil(() -> "验证码已发送到您的手机，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		// The code is looked up by student number, not by phone, so the server files it under
		// 2015001 even for a newly typed number.
		App.type(check, R.id.code_txt, server.lastSms("2015001"));
		App.click(check, R.id.next_step_btn);
		App.started(check, MainActivity.class);
		assertTrue(check.isFinishing());
		// The server account now carries the typed number, showing that verifying the code also
		// bound the phone.
		assertEquals("13900000009", server.account("2015001").get("phone").getAsString());
	}
}
