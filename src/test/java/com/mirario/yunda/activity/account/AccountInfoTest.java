/*
 * Robolectric walk-throughs of the account tab against the stub CampusServer. Each test logs in,
 * clicks through screens with the App helpers, and checks both what the screens show and what the
 * server stored. The tests cover profile display and email binding, the avatar pick and crop,
 * campus and bank cards, and the move to login on an expired session.
 */
package com.mirario.yunda.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.mirario.yunda.App;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.File;
import java.io.FileOutputStream;

import app.db.DataKeys;
import app.db.MapKeyStore;
import app.util.FileUtils;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void personalInfoShowsTheServersProfileAndRebindsTheEmailWithTheLoginPassword() {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_account);
		App.click(main, R.id.account_userinfor);
		UserInforActivity info = App.next(main, UserInforActivity.class);
		App.waitUntil(() -> text(info, R.id.userinfor_college).length() > 0);
		// These values come from the server's profile for 2015001 and appear only after the fetch,
		// hence the wait on the college field.
		assertEquals("信息学院", text(info, R.id.userinfor_college));
		assertEquals("软件1501", text(info, R.id.userinfor_class));
		assertEquals("13800000001", text(info, R.id.userinfor_mobile));

		App.click(info, R.id.userinfor_email_lay);
		EmailMngActivity email = App.next(info, EmailMngActivity.class);
		App.waitUntil(() -> text(email, R.id.old_email_txt).length() > 0);
		assertEquals("zhangsan@campus.example", text(email, R.id.old_email_txt));
		// Typing the current address is refused with an error on the field.
		App.type(email, R.id.email_txt, "zhangsan@campus.example");
		App.click(email, R.id.next_step_lay);
		assertEquals("不能与原邮箱一致", ((TextView) email.findViewById(R.id.email_txt)).getError().toString());

		// For an account that already has an email, a change also needs the login password.
		App.type(email, R.id.email_txt, "zs@campus.example");
		App.type(email, R.id.email_loginpwd_txt, "123456");
		App.click(email, R.id.next_step_lay);
		App.waitUntil(() -> "邮箱设置成功".equals(App.dialogMessage()));
		// Reads the server's stored account, so the check covers more than the dialog.
		assertEquals("zs@campus.example", server.account("2015001").get("email").getAsString());
	}

	@Test
	public void anEmailIsBoundFirstWithoutTheLoginPassword() {
		// loginWithoutEmail gives an account with no email, so the email screen switches to
		// first-time binding.
		MainActivity main = App.loginWithoutEmail("2015004", "123456");
		App.click(main, R.id.lay_account);
		App.click(main, R.id.account_userinfor);
		UserInforActivity info = App.next(main, UserInforActivity.class);
		App.waitUntil(() -> "您还没有绑定邮箱".equals(text(info, R.id.userinfor_email)));
		App.click(info, R.id.userinfor_email_lay);
		EmailMngActivity email = App.next(info, EmailMngActivity.class);
		App.waitUntil(() -> "绑定邮箱".equals(text(email, R.id.email_reornew_txt)));
		// In binding mode the login password row is hidden and binding succeeds without it.
		assertEquals(View.GONE, email.findViewById(R.id.emial_loginpwd_lay).getVisibility());
		App.click(email, R.id.next_step_lay);
		// An empty address is refused with an error on the field.
		assertNotNull(((TextView) email.findViewById(R.id.email_txt)).getError());

		App.type(email, R.id.email_txt, "zhaoliu@campus.example");
		App.click(email, R.id.next_step_lay);
		App.waitUntil(() -> "邮箱设置成功".equals(App.dialogMessage()));
		assertEquals("zhaoliu@campus.example", server.account("2015004").get("email").getAsString());
	}

	@Test
	public void avatarPickedFromTheGalleryAndCroppedIsSavedUnderTheAccountsGid() throws Exception {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_account);
		App.click(main, R.id.account_userinfor);
		UserInforActivity info = App.next(main, UserInforActivity.class);
		App.click(info, R.id.header_photo_lay);
		HeaderPhotoActivity photo = App.next(info, HeaderPhotoActivity.class);

		// without storage for the cropped picture the gallery is not opened
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// A separate screen takes the unmounted case, and photo is used later with storage
		// mounted.
		HeaderPhotoActivity noStorage = App.open(HeaderPhotoActivity.class);
		App.click(noStorage, R.id.header_fromgallery);
		assertEquals("无法在SD卡上生成图片", App.dialogMessage());
		// Storage is mounted again before photo is used, so its gallery click is not refused too.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		App.click(photo, R.id.header_fromgallery);
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The content URI from the pick is passed unchanged to the crop intent.
		assertEquals("content://media/external/images/media/7", crop.getData().toString());
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop result is the file at EXTRA_OUTPUT, so a 150 by 150 JPEG is written there
		// before the crop result is returned.
		try (FileOutputStream fos = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, fos);
		}
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());

		// The picture is saved as g10001_header.jpg and the crop's output file is deleted.
		assertTrue(FileUtils.getImageFile("g10001_header.jpg").length() > 0);
		assertFalse(new File(out.getPath()).exists());
	}

	@Test
	public void campusCardsListTheServersCardsWithStateAndBalance() {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_account);
		App.click(main, R.id.account_schoolcard_lay);
		SchoolCardActivity cards = App.next(main, SchoolCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.card_listview);
		// The list fills asynchronously; the row is built straight from the adapter, so no layout
		// pass is needed.
		App.waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("卡号 100231", ((TextView) row.findViewById(R.id.item_cardno)).getText().toString());
		assertEquals("正常", ((TextView) row.findViewById(R.id.item_state)).getText().toString());
		assertEquals("余额 35.20", ((TextView) row.findViewById(R.id.item_amount)).getText().toString());
	}

	@Test
	public void bankCardScannedWithCardIoIsActivatedWithTheCampusCardPasswordThenListed() {
		MainActivity main = App.loginWithoutEmail("2015004", "123456");
		App.click(main, R.id.lay_account);
		TextView bankCards = (TextView) main.findViewById(R.id.account_bankcards);
		// 2015004 has no bank card yet, so the account tab offers activation.
		App.waitUntil(() -> "前去激活".equals(bankCards.getText().toString()));
		App.click(main, R.id.account_bankcard_lay);
		BindBankCardActivity bind = App.next(main, BindBankCardActivity.class);

		// Queues the card the card.io screen will return. That screen is opened on the recorded
		// intent, and its result is fed back to bind.
		CardIOActivity.setNextCard(new CreditCard("6222020000000002"));
		App.click(bind, R.id.scan_cardno);
		Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
		CardIOActivity scanner = App.open(CardIOActivity.class, scan);
		shadowOf(bind).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// Spaces are removed before comparing, so a grouped display still matches.
		assertEquals("6222020000000002", text(bind, R.id.bankcard_txt).replace(" ", ""));
		App.click(bind, R.id.jihuo_Btn);
		// Activation without the campus card password is refused on that field.
		assertEquals("请填写校园卡密码", ((TextView) bind.findViewById(R.id.campuscard_txt)).getError().toString());

		App.type(bind, R.id.campuscard_txt, "444444");
		App.click(bind, R.id.jihuo_Btn);
		App.waitUntil(() -> "银行卡激活成功".equals(App.dialogMessage()));
		// After activation the server's account has bankcardflag "1".
		assertEquals("1", server.account("2015004").get("bankcardflag").getAsString());
		// Confirming the success dialog opens the list of the user's bank cards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MyBankCardActivity mine = App.next(bind, MyBankCardActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		App.waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		assertEquals("尾号0002  储蓄卡", ((TextView) row.findViewById(R.id.item_no)).getText().toString());
		// The account tab's label updates to the new count.
		App.waitUntil(() -> "1张".equals(bankCards.getText().toString()));
	}

	@Test
	public void personalInfoOnAnExpiredSessionSendsToLoginAndForgetsTheToken() {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_account);
		// Waits for the account tab's own requests, so they succeed before the sessions are
		// dropped. Only the profile screen then meets the expired session.
		App.waitUntil(() -> server.requests().contains("/account/getaccountinfo") && server.requests().contains("/billservice/getbilldata"));
		server.dropSessions();
		App.click(main, R.id.account_userinfor);
		UserInforActivity info = App.next(main, UserInforActivity.class);
		// The profile screen sends the user to login with need_finish_to_back set, shows the
		// expired toast, and removes the stored device token.
		assertTrue(App.started(info, LoginActivity.class).getBooleanExtra("need_finish_to_back", false));
		assertEquals("用户认证已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(MapKeyStore.getInstance(RuntimeEnvironment.getApplication()).getValue(DataKeys.CacheKey.deviceToken.toString()));
	}
}
