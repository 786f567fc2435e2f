// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushManager (the SDK can't be had).
// registerPush binds the device to an account; like the SDK it answers through the app's receiver: it
// broadcasts ACTION_FEEDBACK / TYPE_REGISTER (error code 0, a token made from the package and account)
// to the app's own package. onActivityStarted/onActivityStoped (click statistics in the SDK) do nothing.
// Test hooks: getRegisteredAccount(), deliver(context, intent) (sends an XGPushBaseReceiver intent to
// the app's receiver, as the SDK's service does).
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.security.MessageDigest;

public class XGPushManager {

	private static String registeredAccount;

	public static void registerPush(Context context, String account) {
		synchronized (XGPushManager.class) {
			registeredAccount = account;
		}
		deliver(context, XGPushBaseReceiver.registerResultIntent(0, account, makeToken(context.getPackageName() + "|" + account)));
	}

	public static void onActivityStarted(Activity activity) {
	}

	public static void onActivityStoped(Activity activity) {
	}

	/**
	 * Test hook: the account of the last registerPush call, or null.
	 */
	public static synchronized String getRegisteredAccount() {
		return registeredAccount;
	}

	/**
	 * Test hook: hands an SDK broadcast (see XGPushBaseReceiver) to the app's receiver.
	 */
	public static void deliver(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * The token is a SHA-1 hex string of package and account, made with no network call, so it
	 * changes with the account; the XG SDK's token is issued by its service.
	 */
	private static String makeToken(String seed) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
