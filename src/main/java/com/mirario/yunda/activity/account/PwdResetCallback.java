/*
 * Processes the reply to setting a new password. On HTTP 200 with retcode "0" it shows a success
 * message worded by activity.fromFlag. When extraValue is non-empty, it saves extraValue as the
 * default gid, and if fromFlag is false it also stores the school code, email, userid, uid and
 * server URL in the key-value store. Every path hides progress with showProgress(false). A 401
 * switches to login, and status 0 is reported as a timeout.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mirario.yunda.bean.RetCodeMsgBean;

import java.net.HttpURLConnection;

import net.ResponseCallback;
import app.db.DataKeys.CacheKey;
import app.db.DataKeys.UserInfoKey;
import app.db.DataKeys.UserProfileField;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import http.HttpResponse2;
import util.AppConfig;
import util.StringUtils;

/**
 * 密码修改的回调方法
 */
class PwdResetCallback implements ResponseCallback {
	final PwdResetActivity activity;
	PwdResetCallback(PwdResetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void callback(Object obj) {
		handleResponse((HttpResponse2) obj);
	}
	public void handleResponse(HttpResponse2 res) {
		if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.showProgress(false);
				activity.showSimpleMessageDialog("设置失败了，等会再试试吧！");
			} else {
				Gson gson = new Gson();
				// Malformed JSON is treated the same as an empty result.
				RetCodeMsgBean rb;
				try {
					// Only JsonParseException is caught here; any other runtime error from parsing
					// propagates to the caller.
					rb = gson.fromJson(jsonData, RetCodeMsgBean.class);
				} catch (JsonParseException e) {
					rb = null;
				}
				if (rb != null) {
					if ("0".equals(rb.getRetcode())) {
						// 密码修改成功后，提示用户
						if (!activity.fromFlag) {
							activity.showPositiveMessage("密码修改成功，您可以登录系统了");
						} else {
							activity.showPositiveMessage("密码修改成功，您需要重新登录系统");
						}
						if (!StringUtils.isEmpty(activity.extraValue)) {
							// 记录默认的gid
							if (StringUtils.isEmpty(activity.gid) || !activity.extraValue.equals(activity.gid)) {
								AppConfig.defaultGid = activity.extraValue;
								UserDatabaseHelper userDb = new UserDatabaseHelper(activity);
								userDb.saveDefaultGid(activity.extraValue);
								// The store obtained here is kept on the activity, where the
								// basic-info writes below and the logout listener use it.
								activity.keyValueStore = MapKeyStore.getInstance(activity, true);
								activity.keyValueStore.putValue(UserInfoKey.gid.toString(), activity.extraValue);
							}
							// 还需要记录基本信息
							if (!activity.fromFlag) {
								activity.keyValueStore.putValue(UserInfoKey.schoolcode.toString(), activity.schoolCode);
								activity.keyValueStore.putValue(UserProfileField.email.toString(), activity.email);
								activity.keyValueStore.putValue(UserInfoKey.userid.toString(), activity.userId);
								activity.keyValueStore.putValue(UserInfoKey.uid.toString(), activity.uid);
								activity.keyValueStore.putValue(CacheKey.schoolURL.toString(), AppConfig.serverUrl);
							}
						}
						activity.showProgress(false);
					} else {
						activity.showProgress(false);
						activity.showSimpleMessageDialog("设置失败了，" + rb.getRetmsg());
					}
				} else {
					activity.showProgress(false);
					activity.showSimpleMessageDialog("设置失败了，等会再试试吧！");
				}
			}
		} else if (res.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			activity.showProgress(false);
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.showProgress(false);
			activity.showSimpleMessageDialog("设置败了，请求超时，请稍后再试！");
		} else {
			activity.showProgress(false);
			activity.showSimpleMessageDialog("设置失败了，等会再试试吧！");
		}
	}
}
