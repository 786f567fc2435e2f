/*
 * Handles the response to sending an SMS code to the bound phone at login. If a 200 body parses
 * with retcode 0, it shows a toast and starts the countdown. Other results dismiss the dialog and
 * show retmsg or a failure message, and 401 returns to the login screen.
 */
package com.mirario.yunda;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import java.net.HttpURLConnection;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles /oauth2/sendsms: a code is sent to the bound phone, then the resend button counts down.
 */
class LoginSendSmsCallback implements ResponseCallback {
	final LoginMobileCheckActivity activity;

	LoginSendSmsCallback(LoginMobileCheckActivity activity) {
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
				activity.progressDialog.dismiss();
				activity.showMessageDialog("处理失败了，请稍后再试！");
				return;
			}
			// Gson exceptions are logged and leave rb null, which leads to the generic failure
			// message.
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
				Toast.makeText(activity, "验证码已发送到您的手机，请注意查收！", Toast.LENGTH_SHORT).show();
				// The countdown starts only once the server has accepted the send, so a failed
				// send does not start it.
				activity.timeCounter.start();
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
