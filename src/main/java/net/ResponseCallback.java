/*
 * Single-method callback; NetworkHandlerFactory passes it an HttpResponse2 through a raw
 * reference.
 */
package net;

/**
 * 网络请求的回调，在主线程上被调用
 */
public interface ResponseCallback<T> {
	void callback(T response);
}
