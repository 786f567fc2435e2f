// Stand-in for the CMPay (和包) client SDK's obfuscated entry class com.brinofen.b2c.api.core.j_2 (the SDK can't be had).
// g() answers whether the 和包 client is installed: false, unless a test calls j_2.setInstalled(true).
// a(session, requestCode, handler) would pay through that client and then send the handler a message
// whose what is requestCode when the payment went through; this stand-in pays nothing and sends
// what = CANCELLED (the user left), unless a test has set the next answer with setNextPaid(true).
// Test hooks: setInstalled, setNextPaid, getLastSession.
package com.brinofen.b2c.api.core;

import android.content.Context;
import android.os.Handler;

public class j_2 {

	public static final int CANCELLED = -1;

	private static boolean installed;
	private static boolean nextPaid;
	private static String lastSession;

	public j_2(Context context) {
	}

	public static synchronized void setInstalled(boolean value) {
		installed = value;
	}

	public static synchronized void setNextPaid(boolean value) {
		nextPaid = value;
	}

	public static synchronized String getLastSession() {
		return lastSession;
	}

	public boolean g() {
		synchronized (j_2.class) {
			return installed;
		}
	}

	public void a(String session, int requestCode, Handler handler) {
		int what;
		synchronized (j_2.class) {
			lastSession = session;
			what = nextPaid ? requestCode : CANCELLED;
			nextPaid = false;
		}
		handler.sendMessage(handler.obtainMessage(what));
	}
}
