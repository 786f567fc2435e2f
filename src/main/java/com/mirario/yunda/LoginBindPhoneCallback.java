/*
 * Handles the response to binding a new phone during login. A 200 body is parsed as a
 * retcode/retmsg bean. On retcode 0 it stops the countdown, saves the phone and any device token,
 * then either closes the screen or opens the main screen. Every other outcome dismisses the
 * progress dialog and shows a message, except 401, which goes back to the login screen.
 */
package com.mirario.yunda;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import java.net.HttpURLConnection;

import app.db.DataKeys;
import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles /account/bindphone: the new phone is stored on the account and the login goes on to the main screen.
 */
class LoginBindPhoneCallback implements ResponseCallback {
	final LoginMobileCheckActivity activity;
	final String newPhone;

	LoginBindPhoneCallback(LoginMobileCheckActivity activity, String newPhone) {
		this.activity = activity;
		this.newPhone = newPhone;
	}

	@Override
	public void callback(Object obj) {
		// The cast is unchecked, so the request layer must pass an HttpResponse2.
		handleResponse((HttpResponse2) obj);
	}

	public void handleResponse(HttpResponse2 res) {
		if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showMessageDialog("处理失败了，请稍后再试！");
				return;
			}
			// A parse error is only logged. rb stays null and ends in the generic failure branch.
			RetCodeMsgBean rb = null;
			try {
				rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rb == null) {
				activity.progressDialog.dismiss();
				activity.showMessageDialog("处理失败了，请稍后再试！");
			} else if ("0".equals(rb.getRetcode())) {
				activity.progressDialog.dismiss();
				activity.timeCounter.cancel();
				// The phone is written both to the activity field and to the key-value store, so
				// this screen and later reads see the same number.
				activity.phone = newPhone;
				activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.phone.toString(), newPhone);
				// An empty token is not written, so any device token already stored is kept.
				if (!StringUtils.isEmpty(activity.token)) {
					activity.keyValueMapDao.putValue(DataKeys.CacheKey.deviceToken.toString(), activity.token);
				}
				// needFinish decides between returning to the caller and replacing this screen
				// with MainActivity.
				if (activity.needFinish) {
					activity.finish();
				} else {
					activity.openActivityAndFinish(MainActivity.class);
				}
			} else {
				activity.progressDialog.dismiss();
				activity.showMessageDialog(rb.getRetmsg());
			}
		} else if (res.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			activity.progressDialog.dismiss();
			activity.openActivityAndFinish(LoginActivity.class);
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showMessageDialog("处理失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showMessageDialog("处理失败了，请稍后再试！");
		}
	}
}
