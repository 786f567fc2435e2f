/*
 * Receives the reply to the quit report posted by ActivationReporter.reportQuit. For a 200 status
 * with a non-empty body it parses the JSON into RetCodeMsgBean. Other statuses and empty bodies
 * are ignored.
 */
package com.mirario.yunda.service;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

final class QuitResponseCallback implements ResponseCallback {
	@Override
	public void callback(Object response) {
		// The response arrives as Object; anything other than HttpResponse2 makes this cast throw
		// ClassCastException.
		HttpResponse2 httpResponse2 = (HttpResponse2) response;
		handleQuitResponse(httpResponse2);
	}

	/**
	 * 处理退出响应程序
	 */
	public void handleQuitResponse(HttpResponse2 response) {
		if (200 == response.getStatusCode()) {
			String jsonString = response.getContent();
			if (!StringUtils.isEmpty(jsonString)) {
				Gson gson = new Gson();
				// Gson failures are caught and printed, so a malformed body is dropped here and
				// the caller never sees the error.
				try {
					RetCodeMsgBean retCodeMsgBean;
						retCodeMsgBean = gson.fromJson(jsonString, RetCodeMsgBean.class);
					if ((retCodeMsgBean != null) && ("0".equals(retCodeMsgBean.getRetcode()))) {
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			}
		}
		
	}
}
