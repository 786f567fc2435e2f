/*
 * Tests the security screens reached from the account tab: logout, login-password change, pay
 * password setup after choosing and confirming three security questions, pay password change and
 * recovery, and replacing the questions. security() logs in and opens the screen, answer() waits
 * for an alert and confirms it, and payPwd() reads the server's pay password. The tests type
 * answers that match what the stub server holds for each account and check results on that account
 * record.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonObject;
import com.mirario.yunda.App;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import app.db.DataKeys;
import app.db.MapKeyStore;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/**
	 * Logs in as the given user and follows the account tab to AccountSecurity, so each test
	 * starts from a fresh login.
	 */
	private static AccountSecurity security(String user, String password) {
		MainActivity main = App.login(user, password);
		App.click(main, R.id.lay_account);
		App.click(main, R.id.account_security_lay);
		return App.next(main, AccountSecurity.class);
	}

	/** Waits for an alert whose message starts so and presses its positive button (shown or not: hidden labels are empty). */
	private static void answer(String message) {
		// Matches by prefix, so a message with trailing detail still counts. The first
		// dialogMessage call only guards against null before startsWith.
		App.waitUntil(() -> App.dialogMessage() != null && App.dialogMessage().startsWith(message));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the alert to close so the screen's reaction to the button has taken place
		// before the test goes on.
		App.waitUntil(() -> !d.isShowing());
	}

	private static CharSequence error(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getError();
	}

	private String payPwd(String user) {
		JsonObject a = server.account(user);
		// An unset pay password is stored as a JSON null value, which is returned here as Java
		// null rather than read as a string.
		return a.get("paypwd").isJsonNull() ? null : a.get("paypwd").getAsString();
	}

	@Test
	public void logoutClearsTheStoredTokenAndOpensLogin() {
		AccountSecurity security = security("2015001", "123456");
		App.click(security, R.id.logout_lay);
		App.next(security, LoginActivity.class);
		assertNull(MapKeyStore.getInstance(RuntimeEnvironment.getApplication()).getValue(DataKeys.CacheKey.deviceToken.toString()));
	}

	@Test
	public void loginPasswordIsChangedWhenBothNewOnesMatch() {
		AccountSecurity security = security("2015001", "123456");
		App.click(security, R.id.security_loginpwd_lay);
		AccountLoginMng mng = App.next(security, AccountLoginMng.class);
		App.click(mng, R.id.loginmng_edit_loginpwd_lay);
		PwdChangeActivity change = App.next(mng, PwdChangeActivity.class);
		App.type(change, R.id.edit_oldpwd, "123456");
		App.type(change, R.id.edit_newpwd, "abc12345");
		App.type(change, R.id.edit_renewpwd, "abc12346");
		App.click(change, R.id.edit_next_lay);
		// Mismatched new passwords are caught on screen, with the pwdNotError message set on the
		// repeat field.
		assertEquals(change.getString(R.string.pwdNotError), error(change, R.id.edit_renewpwd).toString());

		App.type(change, R.id.edit_renewpwd, "abc12345");
		App.click(change, R.id.edit_next_lay);
		answer("密码修改成功");
		// The server holds the new password by the time the success alert appears.
		assertEquals("abc12345", server.account("2015001").get("password").getAsString());
		App.waitUntil(() -> change.isFinishing());

		App.click(mng, R.id.loginmng_edit_loginpwd_lay);
		PwdChangeActivity again = App.next(mng, PwdChangeActivity.class);
		// The change screen's right button opens GetBackPwdActivity. Submitting that screen empty
		// flags the question field.
		App.click(again, R.id.right_btn);
		GetBackPwdActivity back = App.next(again, GetBackPwdActivity.class);
		App.click(back, R.id.forget_next_lay);
		assertNotNull(error(back, R.id.forget_question));
	}

	@Test
	public void payPasswordIsSetAfterChoosingAndConfirmingThreeSecurityQuestions() {
		// 2015002 has no pay password, so the pay row opens question setup instead of the
		// management screen 2015001 gets.
		AccountSecurity security = security("2015002", "654321");
		App.click(security, R.id.paypwd_lay);
		SecurityQuestionActivity questions = App.next(security, SecurityQuestionActivity.class);
		int[] rows = { R.id.v_question_1, R.id.v_question_2, R.id.v_question_3 };
		for (int row : rows) {
			App.click(questions, row);
			// Each row opens a list, and choose(0) picks its first entry.
			App.choose(0);
		}
		assertEquals("您母亲的姓名是？", ((TextView) questions.findViewById(R.id.v_que_1)).getText().toString());
		App.type(questions, R.id.v_result_1, "李梅");
		App.type(questions, R.id.v_result_2, "城南小学");
		App.type(questions, R.id.v_result_3, "红");
		App.click(questions, R.id.next_step_lay);
		// A one-character answer is refused as too simple, while the two-character answer typed
		// next passes.
		assertEquals("答案过于简单，请重新输入！", error(questions, R.id.v_result_3).toString());
		App.type(questions, R.id.v_result_3, "红色");
		App.click(questions, R.id.next_step_lay);

		QuestionCheckActivity check = App.next(questions, QuestionCheckActivity.class);
		// The check screen requires the same three answers again before the password screen opens.
		App.type(check, R.id.v_check_r1, "李梅");
		App.type(check, R.id.v_check_r2, "城南小学");
		App.type(check, R.id.v_check_r3, "红色");
		App.click(check, R.id.next_step_lay);
		AccountPayPwdSet set = App.next(check, AccountPayPwdSet.class);
		App.type(set, R.id.edit_newpwd, "135790");
		App.type(set, R.id.edit_renewpwd, "135790");
		App.click(set, R.id.edit_next_lay);
		answer("支付密码设置成功");
		assertEquals("135790", payPwd("2015002"));
		// Answers are stored in question order, so the second row's answer sits at index 1.
		assertEquals("城南小学", server.account("2015002").getAsJsonArray("questions").get(1).getAsJsonObject().get("answer").getAsString());
	}

	@Test
	public void payPasswordIsChangedWithTheOldOne() {
		AccountSecurity security = security("2015001", "123456");
		App.click(security, R.id.paypwd_lay);
		AccountPayPwdMng mng = App.next(security, AccountPayPwdMng.class);
		App.click(mng, R.id.paypwd_edit_lay);
		AccountPayPwdReset reset = App.next(mng, AccountPayPwdReset.class);
		// 111111 is not 2015001's pay password, so the server refuses it and keeps 112233.
		App.type(reset, R.id.edit_oldpwd, "111111");
		App.type(reset, R.id.edit_newpwd, "246810");
		App.type(reset, R.id.edit_renewpwd, "246810");
		App.click(reset, R.id.edit_next_lay);
		answer("原支付密码错误");
		assertEquals("112233", payPwd("2015001"));

		// Only the old password is retyped, because the new ones are still filled in from the
		// first try.
		App.type(reset, R.id.edit_oldpwd, "112233");
		App.click(reset, R.id.edit_next_lay);
		answer("支付密码修改成功");
		assertEquals("246810", payPwd("2015001"));
		App.waitUntil(() -> reset.isFinishing());
	}

	@Test
	public void forgottenPayPasswordIsResetAfterAnsweringTheSecurityQuestions() {
		AccountSecurity security = security("2015001", "123456");
		App.click(security, R.id.paypwd_lay);
		AccountPayPwdMng mng = App.next(security, AccountPayPwdMng.class);
		App.click(mng, R.id.paypwd_forget_lay);
		AccountPayPwdForget forget = App.next(mng, AccountPayPwdForget.class);
		TextView q3 = (TextView) forget.findViewById(R.id.v_check_q3);
		// Questions load from the server. The third is checked so the answer typed in row 3 is
		// known to match it.
		App.waitUntil(() -> q3.getText().length() > 0);
		assertEquals("您最喜欢的颜色是？", q3.getText().toString());
		App.type(forget, R.id.v_check_r1, "王芳");
		App.type(forget, R.id.v_check_r2, "实验小学");
		App.type(forget, R.id.v_check_r3, "绿色");
		App.click(forget, R.id.next_step_lay);
		// A wrong third answer is refused with an alert, and the screen stays open for the retry.
		answer("密保答案错误");

		App.type(forget, R.id.v_check_r3, "蓝色");
		App.click(forget, R.id.next_step_lay);
		AccountPayPwdReset reset = App.next(forget, AccountPayPwdReset.class);
		// Reached through recovery, the old-password row is hidden; 8 is View.GONE.
		assertEquals(8, reset.findViewById(R.id.old_pay_lay).getVisibility());
		App.type(reset, R.id.edit_newpwd, "975310");
		App.type(reset, R.id.edit_renewpwd, "975310");
		App.click(reset, R.id.edit_next_lay);
		answer("支付密码修改成功");
		assertEquals("975310", payPwd("2015001"));
	}

	@Test
	public void securityQuestionsAreReplacedAfterTheOldAnswersAndTheNewOnesTwice() {
		AccountSecurity security = security("2015001", "123456");
		App.click(security, R.id.question_lay);
		SecurityQuestionSetOrReActivity verify = App.next(security, SecurityQuestionSetOrReActivity.class);
		// The question view may not exist until the loaded layout is in place, so its presence is
		// checked before its text.
		App.waitUntil(() -> verify.findViewById(R.id.v_que_1) != null
				&& ((TextView) verify.findViewById(R.id.v_que_1)).getText().length() > 0);
		assertEquals("您母亲的姓名是？", ((TextView) verify.findViewById(R.id.v_que_1)).getText().toString());
		App.type(verify, R.id.v_result_1, "王芳");
		App.type(verify, R.id.v_result_2, "实验小学");
		App.type(verify, R.id.v_result_3, "蓝色");
		App.click(verify, R.id.next_step_lay);

		SecurityQuestionCheckOrReActivity choose = App.next(verify, SecurityQuestionCheckOrReActivity.class);
		int[] rows = { R.id.v_question_1, R.id.v_question_2, R.id.v_question_3 };
		for (int i = 0; i < 3; i++) {
			App.click(choose, rows[i]);
			// The first row takes list index 3 and the others index 0. The assertions at the end
			// show that index 3 was the birthplace question.
			App.choose(i == 0 ? 3 : 0);
		}
		App.type(choose, R.id.v_result_1, "昆明");
		App.type(choose, R.id.v_result_2, "李华");
		App.type(choose, R.id.v_result_3, "二小");
		App.click(choose, R.id.next_step_lay);

		// Confirmation opens a second SetOrRe screen where the new answers are typed again. A
		// mismatch is flagged on its field, not sent to the server.
		SecurityQuestionSetOrReActivity confirm = App.next(choose, SecurityQuestionSetOrReActivity.class);
		App.type(confirm, R.id.v_result_1, "昆明");
		App.type(confirm, R.id.v_result_2, "李华");
		App.type(confirm, R.id.v_result_3, "三小");
		App.click(confirm, R.id.next_step_lay);
		assertEquals("回答不正确，请输入正确的答案", error(confirm, R.id.v_result_3).toString());
		App.type(confirm, R.id.v_result_3, "二小");
		App.click(confirm, R.id.next_step_lay);
		answer("密保问题设置完成");
		// The first stored entry now holds the newly chosen question with its new answer.
		JsonObject first = server.account("2015001").getAsJsonArray("questions").get(0).getAsJsonObject();
		assertEquals("您的出生地是？", first.get("question").getAsString());
		assertEquals("昆明", first.get("answer").getAsString());
	}
}
