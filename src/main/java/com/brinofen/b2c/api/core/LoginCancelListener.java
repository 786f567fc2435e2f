/*
 * Cancel handler for the sign-on dialog. It marks the client cancelled, cancels the updater's HTTP
 * work if one exists, and sends what 619068 to the caller's handler.
 */
package com.brinofen.b2c.api.core;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	final IposInstallPay client;

	LoginCancelListener(IposInstallPay client) {
		this.client = client;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		client.cancelled = true;
		if (client.updater != null)
			client.updater.cancel();

		if (client.handler != null)
			client.handler.sendEmptyMessage(619068);
	}
}
