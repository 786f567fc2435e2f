/*
 * Callback from the remote pay service. onPayStart runs on a binder thread, so dialog dismissal is
 * posted to the main looper, where dialog work must run.
 */
package com.brinofen.b2c.api.core;

import android.os.Handler;
import android.os.Looper;

import payment.service.IPayCallback;

/**
 * 远程支付服务的回调：服务接手订单后关闭等待进度条
 */
class PayCallback extends IPayCallback.Stub {

	final ServicePayClient client;

	PayCallback(ServicePayClient client) {
		this.client = client;
	}

	@Override
	public void onPayStart() {
		new Handler(Looper.getMainLooper()).post(new DismissRunnable(this));
	}
}
