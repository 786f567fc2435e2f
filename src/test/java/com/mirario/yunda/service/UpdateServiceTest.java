/*
 * Sets the server's latest version to 2.0. After login, an update dialog titled with that version
 * and its notes appears, together with the new-version hint. Clicking update downloads the package
 * and starts an ACTION_VIEW intent with the package-archive type on the downloaded file. It also
 * posts notification 0 saying the download is done. shownUpdateDialog finds the dialog by its
 * positive button's text.
 */
package com.mirario.yunda.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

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
		App.waitUntil(() -> shownUpdateDialog() != null);
		AlertDialog dialog = shownUpdateDialog();
		assertEquals("2.0", shadowOf(dialog).getTitle().toString());
		assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_version_hint).getVisibility());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The lambda cannot assign a local variable, so the found intent is kept in a one-element
		// array.
		Intent[] install = new Intent[1];
		App.waitUntil(() -> {
			Intent i;
			// Each poll drains every started intent and keeps only the ACTION_VIEW one, so other
			// starts in the queue do not stop the match.
			while ((i = shadowOf(main).getNextStartedActivity()) != null)
				if (Intent.ACTION_VIEW.equals(i.getAction()))
					install[0] = i;
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The exact content of the file at the intent's data path shows that the download was
		// written there whole.
		assertEquals("stand-in file /download/yunda-2.0.apk\n",
				new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
		// Notification 0 must carry the download-complete text.
		Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("下载完成，点击安装", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** The shown dialog with the "更新" button, or null. */
	private static AlertDialog shownUpdateDialog() {
		// A dialog without a positive button is skipped before getText is called. Matching on the
		// button text picks this dialog out of all the shown dialogs.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null
					&& "更新".equals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()))
				return (AlertDialog) d;
		return null;
	}
}
