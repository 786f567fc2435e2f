/*
 * Worker-thread task that holds the arguments of one request. run executes the request
 * synchronously through the factory and passes the result, which is never null, to deliver for
 * posting to the main thread.
 */
package net;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 在后台线程执行一次请求，并把结果交回主线程
 */
final class RequestRunnable implements Runnable {
	final NetworkHandlerFactory factory;
	final String url;
	final List<? extends NameValuePair> params;
	final int timeout;
	final ResponseCallback callback;

	RequestRunnable(NetworkHandlerFactory factory, String url, List<? extends NameValuePair> params, int timeout, ResponseCallback callback) {
		this.factory = factory;
		this.url = url;
		this.params = params;
		this.timeout = timeout;
		this.callback = callback;
	}

	@Override
	public void run() {
		factory.deliver(callback, factory.execute(url, params, timeout));
	}
}
