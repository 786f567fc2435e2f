/*
 * Drives the forgotten-password screens against the stub server. Each route either starts a screen
 * or sends a code. The codes are read back from the server's last mail or SMS record, so a full
 * reset can be finished and checked.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.App;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import stubs.server.CampusServer;

/** FindRouteActivity (pay password, logged in) and FindRouteOutActivity (login password), with PhoneCodeCheckActivity. */
@RunWith(RobolectricTestRunner.class)
public class FindRouteTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	@Test
	public void payPasswordIsFoundBySecurityQuestionsOrMailOrResetAfterThePhoneCode() {
		App.login("2015001", "123456");
		// The type extra "paypwd" selects the pay-password routes.
		FindRouteActivity route = App.open(FindRouteActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FindRouteActivity.class).putExtra("type", "paypwd"));
		App.click(route, R.id.que_lay);
		// The security-question route is only checked for the screen it starts.
		App.started(route, AccountPayPwdForget.class);

		App.click(route, R.id.email_lay);
		// The mail route passes the address and user id to the code screen, and the server has
		// issued a 6-character code.
		Intent codeCheck = App.started(route, PwdCheckCodeActivity.class);
		assertEquals("zhangsan@campus.example", codeCheck.getStringExtra("email"));
		assertEquals("2015001", codeCheck.getStringExtra("userid"));
		assertEquals(6, server.lastCode("2015001").length());

		App.click(route, R.id.sms_lay);
		PhoneCodeCheckActivity check = App.next(route, PhoneCodeCheckActivity.class);
		App.click(check, R.id.pwd_checkcode_resend);
		// After a resend the resend button stops being clickable.
		App.waitUntil(() -> !check.findViewById(R.id.pwd_checkcode_resend).isClickable());
		// The code typed is the SMS the server last sent to this user.
		App.type(check, R.id.code_txt, server.lastSms("2015001"));
		App.click(check, R.id.next_step_btn);
		AccountPayPwdReset reset = App.next(check, AccountPayPwdReset.class);
		App.type(reset, R.id.edit_newpwd, "654321");
		App.type(reset, R.id.edit_renewpwd, "654321");
		App.click(reset, R.id.edit_next_lay);
		App.waitUntil(() -> "支付密码修改成功".equals(App.dialogMessage()));
		// The new pay password is read back from the server's account.
		assertEquals("654321", server.account("2015001").get("paypwd").getAsString());
	}

	/** With 2015001 logged in on the phone, the login screen's forgotten-password routes for the user id typed there. */
	private static FindRouteOutActivity routeOut(String userid) {
		// Logging in first leaves 2015001 stored on the phone, which the other-user test relies
		// on.
		App.login("2015001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindRouteOutActivity.class);
		intent.putExtra("userid", userid);
		intent.putExtra("schoolcode", "10001");
		return App.open(FindRouteOutActivity.class, intent);
	}

	@Test
	public void loginPasswordIsFoundByMailOrResetAfterThePhoneCodeAndLogsIn() {
		FindRouteOutActivity route = routeOut("2015001");
		App.click(route, R.id.email_lay);
		App.started(route, PwdCheckCodeActivity.class);
		assertEquals(6, server.lastCode("2015001").length());

		App.click(route, R.id.sms_lay);
		PhoneCodeCheckActivity check = App.next(route, PhoneCodeCheckActivity.class);
		App.type(check, R.id.code_txt, server.lastSms("2015001"));
		App.click(check, R.id.next_step_btn);
		PwdResetActivity reset = App.next(check, PwdResetActivity.class);
		App.type(reset, R.id.pwdset_txt, "newpw1");
		App.type(reset, R.id.repwdset_txt, "newpw1");
		App.click(reset, R.id.pwdset_button);
		App.waitUntil(() -> "密码修改成功，您可以登录系统了".equals(App.dialogMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the success dialog opens login, and the new password must get through to
		// MainActivity.
		LoginActivity login = App.next(reset, LoginActivity.class);
		App.type(login, R.id.login_user, "2015001");
		App.type(login, R.id.login_pwd, "newpw1");
		App.click(login, R.id.sign_in_button);
		App.next(login, MainActivity.class);
	}

	/** On a phone where 2015001 is stored, 2015002's forgotten login password goes by the code sent to 2015002. */
	@Test
	public void anotherUsersPhoneCodeIsCheckedForThatUser() {
		FindRouteOutActivity route = routeOut("2015002");
		App.click(route, R.id.sms_lay);
		PhoneCodeCheckActivity check = App.next(route, PhoneCodeCheckActivity.class);
		App.type(check, R.id.code_txt, server.lastSms("2015002"));
		App.click(check, R.id.next_step_btn);
		// Reaching the reset screen is the only check here.
		App.next(check, PwdResetActivity.class);
	}
}
