/*
 * Background sign-on task. It collects device identifiers, posts the request, turns the parsed
 * reply into result XML for the caller's handler, and always closes the progress dialog.
 */
package com.brinofen.b2c.api.core;

import java.util.Map;

class SsoLoginRunnable implements Runnable {

	final IposInstallPay client;

	SsoLoginRunnable(IposInstallPay client) {
		this.client = client;
	}

	@Override
	public void run() {
		// 获取手机和卡信息
		Map<String, String> result;
		try {
			// Runs off the main thread because it can wait about 10 s for Wi-Fi to report a MAC.
			client.readDeviceInfo();
			// Cancel is checked only here; a cancel after this point does not stop the request.
			if (client.cancelled)
				return;
			result = client.requestSsoLogin();
			if (result != null) {
				// Three outcomes follow from the head status value. The success value yields a
				// result with RESULT_CODE 8000 and SESSIONID; one other value yields 8002 with
				// ERRORINFO; anything else yields 8001 with ERRORINFO.
				if ("000000".equals(result
						.get(""))) {
					String sessionID = (String) result
							.get("SESSIONID");
					if (client.handler != null) {
						String resultXml = client.buildResultXml(null, sessionID, "");
						client.sendResult(client.requestCode, resultXml,
								client.handler);
					}
				} else if ("".equals(result
						.get(""))) {
					String errorInfo = (String) result
							.get("ERRORINFO");
					if (client.handler != null) {
						String code = client.buildResultXml("8002",
								null, errorInfo);
						client.sendResult(client.requestCode, code,
								client.handler);
					}
				} else {
					String errorInfo = (String) result
							.get("ERRORINFO");
					if (client.handler != null) {
						String statusXml = client.buildResultXml(null, null,
								errorInfo);
						client.sendResult(client.requestCode,
								statusXml, client.handler);
					}
				}
			} else if (client.handler != null) {
				String statusXml = client
						.buildResultXml(null, null, "");
				client.sendResult(client.requestCode, statusXml,
						client.handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 402: 关闭进度条
			client.sendMessage(402);
		}
	}
}
