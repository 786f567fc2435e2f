/*
 * Process-wide singleton that sends form POSTs on a new background thread for each call and hands
 * the result back on the main thread. request, sendRequest, post and send are the same call. Each
 * one starts a RequestRunnable, which calls execute and then deliver, and deliver posts a
 * ResponseDeliverRunnable to the main-looper Handler. resolveUrl is also used by the image loader
 * and by the synchronous client, so every address can be sent to one configured host.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import app.settings.SystemConfig;
import app.util.ValueHolder;
import http.HttpResponse2;

/**
 * 异步提交表单请求，结果在主线程上交给回调
 */
public class NetworkHandlerFactory {
	/**
	 * 系统配置项：设置后所有请求发往该地址（scheme://host:port），保留原路径和参数
	 */
	public static final String HOST_KEY = "yunda.host";
	/**
	 * 每个请求带上的会话请求头
	 */
	public static final String TOKEN_HEADER = "token";

	private static NetworkHandlerFactory instance;
	/**
	 * Bound to the main looper in the constructor, so callbacks run on the UI thread whichever
	 * thread created the singleton.
	 */
	private Handler mainHandler;

	private NetworkHandlerFactory() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Synchronized so that concurrent first callers share one instance and one Handler.
	 */
	public static synchronized NetworkHandlerFactory getInstance() {
		if (instance == null) {
			instance = new NetworkHandlerFactory();
		}
		return instance;
	}

	public static NetworkHandlerFactory create() {
		return getInstance();
	}

	public static NetworkHandlerFactory getHandler() {
		return getInstance();
	}

	/**
	 * There is no pool or queue: each call starts its own thread, so callbacks can arrive in a
	 * different order from the calls.
	 */
	public void request(String url, List<? extends NameValuePair> params, int timeout, ResponseCallback callback) {
		new Thread(new RequestRunnable(this, url, params, timeout, callback)).start();
	}

	public void sendRequest(String url, List<? extends NameValuePair> params, int timeout, ResponseCallback callback) {
		request(url, params, timeout, callback);
	}

	public void post(String url, List<? extends NameValuePair> params, int timeout, ResponseCallback callback) {
		request(url, params, timeout, callback);
	}

	public void send(String url, List<? extends NameValuePair> params, int timeout, ResponseCallback callback) {
		request(url, params, timeout, callback);
	}

	/**
	 * 设置了主机配置时，把地址的scheme、主机和端口换成配置的值
	 */
	public static String resolveUrl(String url) {
		String host = SystemConfig.getConfig(HOST_KEY);
		if (host == null || host.trim().length() == 0 || url == null) {
			return url;
		}
		try {
			URI uri = new URI(url);
			String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
			if (uri.getRawQuery() != null) {
				rest = rest + "?" + uri.getRawQuery();
			}
			if (host.endsWith("/")) {
				host = host.substring(0, host.length() - 1);
			}
			return host + rest;
		} catch (Exception e) {
			return url;
		}
	}

	/**
	 * 在当前线程执行请求，超时或网络错误时状态码为0
	 */
	HttpResponse2 execute(String url, List<? extends NameValuePair> params, int timeout) {
		try {
			HttpParams httpParams = new BasicHttpParams();
			// timeout is in seconds; both the connect and the read limits are set to timeout*1000
			// ms, e.g. 15 gives 15000.
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, timeout * 1000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(resolveUrl(url));
			// The session token header is added only when ValueHolder holds a value.
			String token = ValueHolder.getValue();
			if (token != null) {
				httpPost.setHeader(TOKEN_HEADER, token);
			}
			if (params != null) {
				// The form body is URL-encoded as UTF-8; with null params the POST is sent without
				// a body.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			try {
				HttpResponse response = httpClient.execute(httpPost);
				int code = response.getStatusLine().getStatusCode();
				// The body is read in full as UTF-8 before the connection manager is shut down in
				// the finally block; a missing entity gives null content.
				String content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
				return new HttpResponse2(code, content, response.getStatusLine().getReasonPhrase());
			} finally {
				// Each call builds and shuts down its own client, so no connections are reused
				// between requests.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Throwable e) {
			// Catching Throwable turns every failure, including timeouts, into code 0 with the
			// exception text as the message instead of letting it escape the worker thread.
			return new HttpResponse2(0, null, e.toString());
		}
	}

	void deliver(final ResponseCallback callback, HttpResponse2 response) {
		// A null callback drops the result, but the request has still been sent.
		if (callback != null) {
			mainHandler.post(new ResponseDeliverRunnable(callback, response));
		}
	}
}
