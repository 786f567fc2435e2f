package com.mirario.yunda.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.account.AboutActivity;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	@Test
	public void newerVersionAtMainStartIsDownloadedAndHandedToTheInstaller() throws Exception {
		server.setLatestVersion("2.0");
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
	public void updateDeclinedAtMainStartIsOfferedAgainByTheAboutScreen() {
		server.setLatestVersion("2.0");
		App.login("2015001", "123456");
		updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.waitUntil(() -> shownUpdateDialog() == null);

		AboutActivity about = App.open(AboutActivity.class);
		App.click(about, R.id.check_version_lay);
		AlertDialog dialog = updateDialog();
		assertEquals("新版本2.0", ((TextView) about.findViewById(R.id.check_version_txt)).getText().toString());
		confirmAndWaitForInstaller(dialog, about);
	}

	private static AlertDialog updateDialog() {
		App.waitUntil(() -> shownUpdateDialog() != null);
		AlertDialog dialog = shownUpdateDialog();
		assertEquals("2.0", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** The shown dialog with the "更新" button, or null. */
	private static AlertDialog shownUpdateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null
					&& "更新".equals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()))
				return (AlertDialog) d;
		return null;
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
