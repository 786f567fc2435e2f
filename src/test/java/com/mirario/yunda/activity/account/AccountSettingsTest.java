/*
 * Walks a logged-in user through the account settings screens: clearing stored push messages, the
 * About screen with its version check, its support-phone call and its introduction, and the
 * feedback form. Every test logs in as the same user, then opens the next screen from the current
 * one through App.next. The CampusServer is shared with the app, so changing its latest version
 * between taps changes what the same About screen shows. Dialogs are read from ShadowAlertDialog,
 * so each check looks at the most recently built dialog.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.service.UserService;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	private CampusServer server;

	@Before
	public void setUp() {
		// The CampusServer is taken again before each test, because the About test changes its
		// latest version.
		server = App.server();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until a dialog has been built and is showing, then returns it. Two calls in a row
	 * return the same dialog, as long as nothing built a newer one in between.
	 */
	private static AlertDialog shownDialog() {
		App.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void messageSettingsClearTheStoredPushMessages() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = App.login("2015001", "123456");
		// The push carries a title, a body and a JSON custom content with a message id and type.
		// The test then waits for the stored message count to go above zero, so the clear row
		// starts out enabled.
		XGPushManager.deliver(app, XGPushBaseReceiver.textMessageIntent("消费提醒", "您在第一食堂消费12.00元",
				"{\"msg_id\":\"M8\",\"msg_type\":\"ykt_card_bal_low\"}"));
		App.waitUntil(() -> UserService.getInstance(app).getMessageCount() > 0);
		App.click(main, R.id.lay_account);
		App.click(main, R.id.account_msg_set);
		MessageMngActivity mng = App.next(main, MessageMngActivity.class);
		assertTrue(mng.findViewById(R.id.clear_msg_lay).isEnabled());
		App.click(mng, R.id.clear_msg_lay);
		// Clearing empties the store at once and disables the row, so a second clear can't be
		// tapped.
		assertEquals(0, UserService.getInstance(app).getMessageCount());
		assertFalse(mng.findViewById(R.id.clear_msg_lay).isEnabled());
	}

	@Test
	public void aboutShowsTheVersionChecksTheServersLatestAndOpensTheIntroduction() {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_account);
		App.click(main, R.id.about_lay);
		AboutActivity about = App.next(main, AboutActivity.class);
		assertEquals("1.0", text(about, R.id.version_name));

		App.click(about, R.id.check_version_lay);
		App.waitUntil(() -> text(about, R.id.check_version_txt).startsWith("新版本"));
		// With the app at "1.0" and the server at "9.0.0", the label gets the new-version prefix
		// with the number, and the dialog title is the bare version.
		assertEquals("新版本9.0.0", text(about, R.id.check_version_txt));
		assertEquals("9.0.0", shadowOf(shownDialog()).getTitle().toString());
		shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		server.setLatestVersion("0.9");
		App.click(about, R.id.check_version_lay);
		App.waitUntil(() -> "已是最新版".equals(text(about, R.id.check_version_txt)));
		// The label already reads up to date, so waiting on the text would pass before this check
		// ran. The wait is on the loading dialog closing instead. "1.0.0" against the app's "1.0"
		// must still count as not newer.
		server.setLatestVersion("1.0.0");
		App.click(about, R.id.check_version_lay);
		App.waitUntil(() -> !about.loadingDialog.isShowing());
		assertEquals("已是最新版", text(about, R.id.check_version_txt));

		App.click(about, R.id.clickphone);
		assertEquals("400-000-0000", shadowOf(shownDialog()).getMessage().toString());
		shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> true);
		// Passes over any activities started before, such as the new-version dialog's, until it
		// reaches the ACTION_CALL intent.
		Intent call;
		while (!Intent.ACTION_CALL.equals((call = shadowOf(about).getNextStartedActivity()).getAction()))
			;
		// The number in the dialog message becomes a tel: URI.
		assertEquals("tel:400-000-0000", call.getDataString());

		App.click(about, R.id.app_desc_lay);
		App.next(about, FunctionIntroduction.class);
	}

	@Test
	public void feedbackNeedsTextAndThenThanksAndCloses() {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_account);
		App.click(main, R.id.about_lay);
		AboutActivity about = App.next(main, AboutActivity.class);
		App.click(about, R.id.suggest_lay);
		SuggestActivity suggest = App.next(about, SuggestActivity.class);
		App.click(suggest, R.id.right_btn);
		// Sending with an empty suggestion field only shows a prompt. The dialog is dismissed so
		// the next shownDialog call waits for a new one.
		assertEquals("请填写内容！", shadowOf(shownDialog()).getMessage().toString());
		shownDialog().dismiss();

		App.type(suggest, R.id.suggestion, "希望增加夜间模式");
		App.click(suggest, R.id.right_btn);
		assertTrue(shadowOf(shownDialog()).getMessage().toString().startsWith("感谢您提出的意见或建议"));
		shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the thank-you dialog closes the feedback screen.
		App.waitUntil(() -> suggest.isFinishing());
	}
}
