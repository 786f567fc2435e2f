package com.mirario.yunda.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.account.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	@Before
	public void setUp() {
		App.server();
	}

	@Test
	public void newerVersionAtMainStartIsDownloadedAndHandedToTheInstaller() throws Exception {
		App.server().setLatestVersion("2.0");
		MainActivity main = App.login("2015001", "123456");
		AlertDialog dialog = updateDialog();
		assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_version_hint).getVisibility());

		Intent install = confirmAndWaitForInstaller(dialog, main);
		assertEquals("stand-in file /download/yunda-2.0.apk\n",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
		Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("下载完成，点击安装", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void aboutScreenFindsTheNewerVersionAndOffersTheDownload() {
		App.server().setLatestVersion("1.0");
		App.login("2015001", "123456");
		App.server().setLatestVersion("2.0");
		AboutActivity about = App.open(AboutActivity.class);
		App.click(about, R.id.check_version_lay);
		AlertDialog dialog = updateDialog();
		assertEquals("新版本2.0", ((TextView) about.findViewById(R.id.check_version_txt)).getText().toString());
		confirmAndWaitForInstaller(dialog, about);
	}

	@Test
	public void versionNotNewerOffersNoUpdate() {
		App.server().setLatestVersion("1.0");
		App.login("2015001", "123456");
		AboutActivity about = App.open(AboutActivity.class);
		App.click(about, R.id.check_version_lay);
		TextView state = (TextView) about.findViewById(R.id.check_version_txt);
		App.waitUntil(() -> "已是最新版".equals(state.getText().toString()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static AlertDialog updateDialog() {
		App.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2.0", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static Intent confirmAndWaitForInstaller(AlertDialog dialog, Activity from) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		App.waitUntil(() -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null)
				if (Intent.ACTION_VIEW.equals(i.getAction()))
					install[0] = i;
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		return install[0];
	}
}
