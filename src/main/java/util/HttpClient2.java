/*
 * Each call builds its own client with 30-second connect and read limits, runs the request through
 * execute, and flattens the top-level JSON object into a string map. post and get only call doPost
 * and doGet. isNetworkAvailable is a separate connectivity check.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import net.NetworkHandlerFactory;

/**
 * 支付网关的同步请求（在调用线程执行）：应答为JSON对象，按键转成 Map（值一律为字符串）；
 * 非200、非JSON或网络错误时返回 null。地址经 NetworkHandlerFactory.resolveUrl 按主机配置改写。
 */
public final class HttpClient2 {

	/**
	 * 30 seconds in milliseconds, used for both the connect and the socket read timeouts.
	 */
	private static final int TIMEOUT_MS = 30 * 1000;

	public static Map<String, String> doPost(String url, List<NameValuePair> params) {
		try {
			HttpPost httpPost = new HttpPost(NetworkHandlerFactory.resolveUrl(url));
			if (params != null) {
				// Null params sends a POST without a body; the form is URL-encoded as UTF-8.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			return execute(httpPost);
		} catch (Exception e) {
			// Every failure, including timeouts and encoding errors, is printed and returned as
			// null, so callers cannot tell a network error from a non-200 reply.
			e.printStackTrace();
			return null;
		}
	}

	public static Map<String, String> post(String url, List<NameValuePair> params) {
		return doPost(url, params);
	}

	public static Map<String, String> doGet(String url) {
		try {
			return execute(new HttpGet(NetworkHandlerFactory.resolveUrl(url)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Map<String, String> get(String url) {
		return doGet(url);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// True only when there is an active network in the connected state; a missing service
		// counts as offline.
		return info != null && info.isConnected();
	}

	private static Map<String, String> execute(HttpUriRequest request) throws Exception {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpResponse response = httpClient.execute(request);
			// Only status 200 with a body is accepted; e.g. 204 or 302 returns null.
			if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
				return null;
			}
			// A parse failure throws into the caller's catch and ends as null; a null parse result
			// also returns null.
			JSONObject json = JSONObject.parseObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			if (json == null) {
				return null;
			}
			Map<String, String> map = new HashMap<String, String>();
			for (String key : json.keySet()) {
				Object value = json.get(key);
				// Nested objects and arrays are stored as their JSON text and numbers as their
				// string form, e.g. {"a":1,"b":{"c":2}} gives a="1" and b="{"c":2}".
				map.put(key, value == null ? null : value.toString());
			}
			return map;
		} finally {
			// The connection manager is shut down on every path, whether the map is returned or an
			// exception is thrown, so each call releases its connections.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
