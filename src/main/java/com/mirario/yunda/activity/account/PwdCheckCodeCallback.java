/*
 * Processes the reply to a request that sends a verification code. On HTTP 200 the body is parsed
 * into a return code and message, and retcode "0" confirms the code was mailed and starts the
 * activity's resend timer. Every branch first dismisses the progress dialog. A 401 switches to
 * login, and status 0 is reported as a timeout.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import java.net.HttpURLConnection;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PwdCheckCodeCallback implements ResponseCallback {
	final PwdCheckCodeActivity activity;
	PwdCheckCodeCallback(PwdCheckCodeActivity activity) {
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
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
			} else {
				Gson gson = new Gson();
				RetCodeMsgBean rb;
				try {
					rb = gson.fromJson(jsonData, RetCodeMsgBean.class);
					if (rb != null) {
						if ("0".equals(rb.getRetcode())) {
							// 处理成功后，提示用户
							activity.progressDialog.dismiss();
							activity.showSimpleMessageDialog("验证码已经发送到您的邮箱，请注意查收！");
							// The resend timer starts only on a confirmed send; failed or rejected
							// requests never start it.
							activity.resendTimer.start();
						} else {
							activity.progressDialog.dismiss();
							activity.showSimpleMessageDialog(rb.getRetmsg());
						}
					} else {
						activity.progressDialog.dismiss();
						activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
					}
				} catch (Exception e) {
					// Here a parse exception is not printed, unlike in the password change
					// handler; it ends in the same generic failure message.
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				}
			}
		} else if (res.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
	}
}
