/*
 * Exercises the login screen and the flows reached from it against the stub campus server:
 * choosing a school, registering with a first password, logging in and what is stored, a refused
 * password, resetting a forgotten password by emailed code, and returning to login after the
 * server drops the session. Dialogs are found through waitForDialog, which skips progress spinners
 * and the first-use notice so each assertion sees the message its own step produced. Server-side
 * results are read straight from account(), lastCode() and requests().
 */
package com.mirario.yunda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.mirario.yunda.activity.account.GestureSetupActivity;
import com.mirario.yunda.activity.account.PwdCheckCodeActivity;
import com.mirario.yunda.activity.account.PwdForgetActivity;
import com.mirario.yunda.activity.account.PwdResetActivity;

import java.util.Base64;
import java.util.List;

import app.db.DataKeys;
import app.db.MapKeyStore;
import app.util.ValueHolder;
import stubs.server.CampusServer;
import util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	@Test
	public void schoolLookupShowsTheDefaultSchoolAndTheChosenOneGoesWithTheLogin() {
		LoginActivity login = App.loginScreen();
		// The app config must point at the stub server's base URL, or none of the requests below
		// would reach it.
		assertEquals(server.baseUrl(), AppConfig.serverUrl);
		App.click(login, R.id.school_lay);
		// Passing null excludes no dialog, so the first showing alert found is taken, here the
		// school list.
		AlertDialog list = waitForDialog(null);
		assertArrayEquals(new CharSequence[] { "云大示范大学", "北湖职业学院" }, shadowOf(list).getItems());
		shadowOf(list).clickOnItem(1);
		assertEquals("北湖职业学院", text(login, R.id.school_name));
		// 2015001 studies at 云大示范大学, so the login for 北湖职业学院 is refused
		App.type(login, R.id.login_user, "2015001");
		App.type(login, R.id.login_pwd, "123456");
		App.click(login, R.id.sign_in_button);
		// Passing the school list as the dialog to skip keeps waitForDialog from returning the
		// list if it is still showing, so only the refusal can match.
		assertEquals("用户不存在", shadowOf(waitForDialog(list)).getMessage().toString());
	}

	@Test
	public void newUserRegistersSetsAFirstPasswordAndLogsIn() {
		RegisterActivity register = App.next(clicked(App.loginScreen(), R.id.login_regist), RegisterActivity.class);
		// Waits until the default school name is shown before opening the list, so the click works
		// on loaded data.
		App.waitUntil(() -> "云大示范大学".equals(text(register, R.id.school_name)));
		App.click(register, R.id.school);
		shadowOf(waitForDialog(null)).clickOnItem(1);
		fillRegister(register, "345678");
		PwdSetActivity pwdSet = App.next(register, PwdSetActivity.class);
		// The phone typed by fillRegister is already on the server account before any password is
		// set, so the registration step itself stores it.
		assertEquals("13900000003", server.account("2016003").get("phone").getAsString());
		App.type(pwdSet, R.id.pwdset_txt, "abc123");
		App.type(pwdSet, R.id.repwdset_txt, "abc123");
		App.click(pwdSet, R.id.pwdset_button);
		GestureSetupActivity gesture = App.next(pwdSet, GestureSetupActivity.class);
		assertEquals("abc123", server.account("2016003").get("password").getAsString());
		App.click(gesture, R.id.gesture_loginpwd_pass);
		LoginActivity login = App.next(gesture, LoginActivity.class);
		// LoginActivity.loading is a static flag. Waiting for it to clear lets the screen finish
		// filling the user field before the field is read.
		App.waitUntil(() -> !LoginActivity.loading);
		assertEquals("2016003", text(login, R.id.login_user));
		App.type(login, R.id.login_pwd, "abc123");
		App.click(login, R.id.sign_in_button);
		// no email is bound yet: the bind-email hint comes first, its button goes on to the app
		AlertDialog hint = waitForDialog(null);
		assertEquals("为了便于找回密码，请绑定邮箱", shadowOf(hint).getMessage().toString());
		hint.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.next(login, MainActivity.class);
	}

	@Test
	public void registerChecksTheIdDigitsOnTheScreenAndThenOnTheServer() {
		RegisterActivity register = App.next(clicked(App.loginScreen(), R.id.login_regist), RegisterActivity.class);
		App.waitUntil(() -> "云大示范大学".equals(text(register, R.id.school_name)));
		App.click(register, R.id.school);
		shadowOf(waitForDialog(null)).clickOnItem(1);
		// Request count taken before the five-digit ID is submitted. Finding the same count
		// afterwards proves the short value was rejected on screen without calling the server.
		int before = server.requests().size();
		fillRegister(register, "34567");
		assertEquals(register.getString(R.string.registUserIdCardError), ((TextView) register.findViewById(R.id.idno)).getError().toString());
		assertEquals(before, server.requests().size());
		// Six digits pass the on-screen length check, so this time the server decides, and it
		// refuses them for this name.
		fillRegister(register, "345679");
		assertEquals("姓名或身份证号后六位不符", shadowOf(waitForDialog(null)).getMessage().toString());
		assertNotStarted(register, PwdSetActivity.class);
	}

	@Test
	public void existingUserLogsInAndTheSessionIsStored() {
		App.login("2015001", "123456");
		MapKeyStore store = MapKeyStore.getInstance(RuntimeEnvironment.getApplication());
		// The device token is read back from the store so the expected ValueHolder value can be
		// built from it.
		String token = store.getValue(DataKeys.CacheKey.deviceToken.toString());
		assertEquals("g10001", AppConfig.defaultGid);
		assertEquals("g10001", store.getValue(DataKeys.UserInfoKey.gid.toString()));
		assertEquals("2015001", store.getValue(DataKeys.UserInfoKey.userid.toString()));
		assertEquals(server.baseUrl(), store.getValue(DataKeys.CacheKey.schoolURL.toString()));
		// ValueHolder holds the Base64 of the gid followed by the token. For example, gid g10001
		// and token t give the Base64 of the bytes of "g10001t".
		assertEquals(Base64.getEncoder().encodeToString(("g10001" + token).getBytes()), ValueHolder.getValue());
		assertEquals(store.getValue(DataKeys.UserInfoKey.uid.toString()), server.account("2015001").get("uid").getAsString());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		LoginActivity login = App.loginScreen();
		App.type(login, R.id.login_user, "2015001");
		App.type(login, R.id.login_pwd, "999999");
		App.click(login, R.id.sign_in_button);
		assertEquals("用户名或密码错误", shadowOf(waitForDialog(null)).getMessage().toString());
		// A refused login leaves ValueHolder empty and the login screen open.
		assertNull(ValueHolder.getValue());
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheEmailedCode() {
		PwdForgetActivity forget = App.next(clicked(App.loginScreen(), R.id.forget_pwd), PwdForgetActivity.class);
		PwdCheckCodeActivity check = App.next(sendCode(forget, "zhangsan@campus.example"), PwdCheckCodeActivity.class);
		// The code comes from the server's record for the student, not from anything shown on
		// screen.
		App.type(check, R.id.code_txt, server.lastCode("2015001"));
		App.click(check, R.id.next_step_btn);
		PwdResetActivity reset = App.next(check, PwdResetActivity.class);
		App.type(reset, R.id.pwdset_txt, "newpw1");
		App.type(reset, R.id.repwdset_txt, "newpw1");
		App.click(reset, R.id.pwdset_button);
		AlertDialog done = waitForDialog(null);
		assertEquals("密码修改成功，您可以登录系统了", shadowOf(done).getMessage().toString());
		assertEquals("newpw1", server.account("2015001").get("password").getAsString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.next(reset, LoginActivity.class);
	}

	@Test
	public void forgottenPasswordRefusesAnotherEmailAndAWrongCode() {
		PwdForgetActivity forget = App.next(clicked(App.loginScreen(), R.id.forget_pwd), PwdForgetActivity.class);
		sendCode(forget, "other@campus.example");
		AlertDialog refused = waitForDialog(null);
		assertEquals("邮箱与绑定的邮箱不一致", shadowOf(refused).getMessage().toString());
		// No code is issued when the email differs from the bound one.
		assertNull(server.lastCode("2015001"));
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		PwdCheckCodeActivity check = App.next(sendCode(forget, "zhangsan@campus.example"), PwdCheckCodeActivity.class);
		// Picks whichever of two fixed codes differs from the real one, so the typed code is
		// always wrong.
		App.type(check, R.id.code_txt, server.lastCode("2015001").equals("000000") ? "111111" : "000000");
		App.click(check, R.id.next_step_btn);
		assertEquals("验证码错误", shadowOf(waitForDialog(null)).getMessage().toString());
		assertNotStarted(check, PwdResetActivity.class);
		// The password is unchanged after the failed attempt.
		assertEquals("123456", server.account("2015001").get("password").getAsString());
	}

	@Test
	public void requestAfterTheSessionIsDroppedReturnsToLogin() {
		MainActivity main = App.login("2015001", "123456");
		// After the server drops its sessions, the next authenticated request fails, and the app
		// answers by starting the login screen with need_finish_to_back set.
		server.dropSessions();
		App.click(main, R.id.reload_txt);
		Intent back = App.started(main, LoginActivity.class);
		assertTrue(back.getBooleanExtra("need_finish_to_back", false));
		assertNull(MapKeyStore.getInstance(main).getValue(DataKeys.CacheKey.deviceToken.toString()));
		// logging in again finishes the login screen, back to the app already open
		LoginActivity login = App.open(LoginActivity.class, back);
		// Waits for the screen to finish loading, so the user field is filled and only the
		// password needs typing.
		App.waitUntil(() -> !LoginActivity.loading);
		App.type(login, R.id.login_pwd, "123456");
		App.click(login, R.id.sign_in_button);
		App.waitUntil(login::isFinishing);
		assertNotStarted(login, MainActivity.class);
	}

	/**
	 * Pops each started intent from the shadow until none remain, failing if any targets cls by
	 * class name. Intents without a component compare as null and never match. Because it empties
	 * the queue, later checks on the same activity see only newer starts.
	 */
	private static void assertNotStarted(android.app.Activity from, Class<?> cls) {
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
			assertFalse(cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
	}

	/**
	 * Clicks, then returns the same screen, so the click can be nested inside App.next, which then
	 * looks at what that screen started.
	 */
	private static LoginActivity clicked(LoginActivity login, int id) {
		App.click(login, id);
		return login;
	}

	/**
	 * Waits for the default school, then picks school 0, the one 2015001 belongs to. It then
	 * enters that student number and the given email and submits. It returns the same screen so
	 * the call can be nested in App.next.
	 */
	private static PwdForgetActivity sendCode(PwdForgetActivity forget, String email) {
		App.waitUntil(() -> "云大示范大学".equals(text(forget, R.id.school_name)));
		App.click(forget, R.id.school_lay);
		shadowOf(waitForDialog(null)).clickOnItem(0);
		App.type(forget, R.id.stuempno, "2015001");
		App.type(forget, R.id.emial_txt, email);
		App.click(forget, R.id.next_step_btn);
		return forget;
	}

	/**
	 * Fills the registration form for student 2016003 and submits. Only idDigits varies, so
	 * callers can trigger either the on-screen length check or the server's name-and-ID match.
	 */
	private static void fillRegister(RegisterActivity register, String idDigits) {
		App.type(register, R.id.stuempno, "2016003");
		App.type(register, R.id.username, "王五");
		App.type(register, R.id.idno, idDigits);
		App.type(register, R.id.phone, "13900000003");
		App.click(register, R.id.sign_in_button);
	}

	/** Waits for the latest showing alert dialog other than the given one, progress dialogs and the first-use notice. */
	private static AlertDialog waitForDialog(AlertDialog other) {
		// A one-element array lets the lambda hand back the dialog it found.
		AlertDialog[] found = new AlertDialog[1];
		App.waitUntil(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Walking from the end finds the most recently shown matching dialog first.
			for (int i = shown.size() - 1; i >= 0; i--) {
				Dialog d = shown.get(i);
				// ProgressDialog extends AlertDialog, so it is excluded explicitly. isShowing
				// skips dialogs that were dismissed but remain in the shown list. The first-use
				// notice is skipped by its message. On a match, the assignment stores the dialog
				// and yields true, which ends the wait.
				if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d != other && d.isShowing()
						&& !"首次使用需开通账户".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
					return (found[0] = (AlertDialog) d) != null;
			}
			// No match yet, so waitUntil tries again.
			return false;
		});
		return found[0];
	}

	/**
	 * Throws ClassCastException if the id does not refer to a TextView.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
