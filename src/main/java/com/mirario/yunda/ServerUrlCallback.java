/*
 * Refreshes the school server URL after startup. A 200 reply whose body is a non-empty URL
 * different from the current one replaces the shared server URL. It is also saved under the school
 * URL key, which SplashActivity reads on later launches. Other replies change nothing.
 */
package com.mirario.yunda;

import app.db.DataKeys;
import http.HttpResponse2;
import net.ResponseCallback;
import util.AppConfig;
import util.StringUtils;

class ServerUrlCallback implements ResponseCallback {

	final SplashActivity activity;
	ServerUrlCallback(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void callback(Object result) {
		handleResponse((HttpResponse2) result);
	}
	public void handleResponse(HttpResponse2 response) {
		if (response.getCode() == 200) {
			String url = response.getContent();
			if (!StringUtils.isEmpty(url))
				if (!url.equals(AppConfig.serverUrl)) {
					AppConfig.serverUrl = url;
					activity.keyValueMap.putValue(DataKeys.CacheKey.schoolURL.toString(), url);
				}
		}
	}

}
