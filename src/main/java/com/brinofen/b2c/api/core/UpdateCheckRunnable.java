/*
 * Background step started by installAndPay. A reply starting NEWVERURL= downloads to apkPath and
 * installs; otherwise the bundled copy is installed, or payment starts if the app is already
 * installed.
 */
package com.brinofen.b2c.api.core;

import android.util.Log;

import java.io.File;

/**
 * 单点更新实现类
 */
class UpdateCheckRunnable implements Runnable {

	final IposInstallPay client;

	UpdateCheckRunnable(IposInstallPay client) {
		this.client = client;
	}

	@Override
	public void run() {

		String xml = null;
		try {
			if (client.cancelled)
				return;
			xml = client.requestUpdate();

			if ((xml != null) && (xml.startsWith("NEWVERURL="))) {
				// The text after the 10-character NEWVERURL= prefix is the download URL.
				String updateurl = xml.subSequence("NEWVERURL=".length(),
						xml.length()).toString();

				boolean remote = client.updater.download(client.getContext(),
						updateurl, client.apkPath);

				File localFile = new File(client.apkPath);
				// 403: 启动apk安装
				if ((remote) && (localFile.exists()))
					client.sendMessage(
							403,
							client.apkPath);
				// Returns even when the download fails, so no payment starts on this run.
				return;
			}

			// Without the app and without an APK file, only the dialog is closed.
			if (!client.installed) {
				File apk = new File(client.apkPath);
				if (apk.exists()) {
					client.sendMessage(403,
							client.apkPath);
				} else {
					client.sendMessage(402);
				}
			} else {
				Log.i("IPOSBinder", "bpascal iposIsInstalled go to pay");
				// Already installed, so payment starts now; after a new install, startPay runs
				// from the install broadcast instead.
				client.startPay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 402: 关闭进度条
			client.sendMessage(402);
		}
	}
}
