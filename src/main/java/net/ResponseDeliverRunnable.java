/*
 * Main-thread task that hands one HttpResponse2 to its callback; deliver creates it only for
 * non-null callbacks, so run needs no null check.
 */
package net;

import http.HttpResponse2;

/**
 * 在主线程上调用回调
 */
final class ResponseDeliverRunnable implements Runnable {
	final ResponseCallback callback;
	final HttpResponse2 response;

	ResponseDeliverRunnable(ResponseCallback callback, HttpResponse2 response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		callback.callback(response);
	}
}
