/*
 * Does the payment component's HTTP work: text GETs, XML POSTs and file downloads. Each call uses
 * a fresh client with 30-second connect and read timeouts and shuts it down afterwards. The
 * request in flight is kept in a volatile field so cancel can abort it from another thread, and
 * the cancelled flag stops every later call. All failures come back as null or false, never as
 * exceptions.
 */
package com.brinofen.b2c.api.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import net.NetworkHandlerFactory;

/**
 * 安全支付组件的版本检查、单点登录报文提交和安装包下载，可随时取消
 */
class UpdateHttpClient {

	/**
	 * Used for both the connect timeout and the socket read timeout: 30 * 1000 = 30000 ms.
	 */
	private static final int TIMEOUT_MS = 30 * 1000;

	/**
	 * Set just before execute and cleared in finally. cancel reads it from another thread.
	 */
	private volatile HttpUriRequest currentRequest;

	/**
	 * Once set it stays true, so after cancel every call on this instance returns at once.
	 */
	private volatile boolean cancelled = false;

	UpdateHttpClient(Context context) {
	}

	void cancel() {
		cancelled = true;
		// The field is copied to a local first, so a finally block clearing it cannot cause a null
		// between the check and abort.
		HttpUriRequest request = currentRequest;
		if (request != null) {
			request.abort();
		}
	}

	/**
	 * 请求版本检查地址，返回服务端的文本（有新版本时为 NEWVERURL=下载地址）
	 */
	String checkUpdate(String url, String version, String plat, String ua) {
		HttpGet get = new HttpGet(NetworkHandlerFactory.resolveUrl(url));
		get.setHeader("User-Agent", ua);
		return execute(get);
	}

	/**
	 * 提交xml报文，返回服务端的xml
	 */
	String post(String body, String url) {
		HttpPost post = new HttpPost(NetworkHandlerFactory.resolveUrl(url));
		try {
			StringEntity entity = new StringEntity(body, "UTF-8");
			entity.setContentType("text/xml; charset=UTF-8");
			post.setEntity(entity);
		} catch (Exception e) {
			// If building the entity fails, the method returns null and sends nothing.
			return null;
		}
		return execute(post);
	}

	/**
	 * 下载安装包到path，成功返回true
	 */
	boolean download(Context context, String url, String path) {
		// Checked before any network work, so a download requested after cancel never connects.
		if (cancelled) {
			return false;
		}
		HttpGet get = new HttpGet(NetworkHandlerFactory.resolveUrl(url));
		DefaultHttpClient client = newClient();
		currentRequest = get;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpResponse response = client.execute(get);
			// Only status 200 with a body gets written. Anything else returns false before the
			// file is opened.
			if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
				return false;
			}
			in = response.getEntity().getContent();
			out = new FileOutputStream(new File(path));
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				// Checked once per 4096-byte read, so a cancel stops the copy within one buffer.
				// Bytes already written stay in the file at path.
				if (cancelled) {
					return false;
				}
				out.write(buffer, 0, length);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// These are closed in finally, so early returns from inside the loop still release
			// both streams and the connection.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			currentRequest = null;
			client.getConnectionManager().shutdown();
		}
	}

	private String execute(HttpUriRequest request) {
		if (cancelled) {
			return null;
		}
		DefaultHttpClient client = newClient();
		currentRequest = request;
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
				return null;
			}
			// The body is decoded as UTF-8 and trimmed, so leading or trailing whitespace from the
			// server is not part of the returned text.
			return EntityUtils.toString(response.getEntity(), "UTF-8").trim();
		} catch (Exception e) {
			return null;
		} finally {
			currentRequest = null;
			client.getConnectionManager().shutdown();
		}
	}

	private DefaultHttpClient newClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		return new DefaultHttpClient(params);
	}
}
