/*
 * Checks how the bound phone number is changed: the old number gets a code, the entered code is
 * checked, and then a new number is bound with its own code. openWithBoundPhone brings both tests
 * to the same state: logged in, the masked old number shown and a code sent. The codes are read
 * back with CampusServer.lastSms, and the result is checked both on the server account and in the
 * activity's local key-value store.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.R;

import app.db.DataKeys.UserInfoKey;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/**
	 * Waits for the content layout to become visible before reading the masked number. The resend
	 * button turning unclickable marks the moment a code has been requested.
	 */
	private BindPhoneActivity openWithBoundPhone() {
		App.login("2015001", "123456");
		BindPhoneActivity bind = App.open(BindPhoneActivity.class);
		App.waitUntil(() -> bind.findViewById(R.id.lay).getVisibility() == View.VISIBLE);
		assertEquals("138****0001", ((TextView) bind.findViewById(R.id.old_email_txt)).getText().toString());
		App.click(bind, R.id.pwd_checkcode_resend);
		App.waitUntil(() -> !bind.findViewById(R.id.pwd_checkcode_resend).isClickable());
		return bind;
	}

	@Test
	public void boundPhoneIsCheckedThenReplacedByANewOne() {
		BindPhoneActivity bind = openWithBoundPhone();
		App.type(bind, R.id.code_txt, server.lastSms("2015001"));
		App.click(bind, R.id.next_step_lay);
		BindNewPhoneActivity bindNew = App.next(bind, BindNewPhoneActivity.class);
		// The first screen finishes once the new-number screen opens, so Back doesn't return to
		// it.
		assertTrue(bind.isFinishing());

		App.type(bindNew, R.id.phone_txt, "13900000009");
		App.click(bindNew, R.id.pwd_checkcode_resend);
		App.waitUntil(() -> !bindNew.findViewById(R.id.pwd_checkcode_resend).isClickable());
		// lastSms is keyed by user id, not by phone number, so the code sent to the new number is
		// still read under "2015001".
		App.type(bindNew, R.id.code_txt, server.lastSms("2015001"));
		App.click(bindNew, R.id.next_step_lay);
		App.waitUntil(bindNew::isFinishing);
		assertEquals("13900000009", server.account("2015001").get("phone").getAsString());
		assertEquals("13900000009", bindNew.keyValueMapDao.getValue(UserInfoKey.phone.toString()));
	}

	@Test
	public void wrongCodeShowsTheServersAnswerAndStays() {
		BindPhoneActivity bind = openWithBoundPhone();
		// Picks a code that can never equal the one sent: "111111" if the real code happens to be
		// "000000", otherwise "000000".
		App.type(bind, R.id.code_txt, "000000".equals(server.lastSms("2015001")) ? "111111" : "000000");
		App.click(bind, R.id.next_step_lay);
		App.waitUntil(() -> "短信验证码错误".equals(App.dialogMessage()));
		assertFalse(bind.isFinishing());
		// The server keeps the old number, which is the one shown masked as 138****0001.
		assertEquals("13800000001", server.account("2015001").get("phone").getAsString());
	}
}
