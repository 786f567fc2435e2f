// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushRegisterResult (the SDK can't be had):
// the answer to XGPushManager.registerPush, read from the SDK broadcast by XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {

	/**
	 * The XG SDK class also offers getAccount; here the account only reaches toString.
	 */
	private final String account;
	private final String token;

	XGPushRegisterResult(Intent intent) {
		this.account = intent.getStringExtra(XGPushBaseReceiver.EXTRA_ACCOUNT);
		this.token = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TOKEN);
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [account=" + account + ", token=" + token + "]";
	}
}
