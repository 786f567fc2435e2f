/*
 * Handles the reply to (re)sending the code on PhoneCodeCheckActivity, closing its loadingDialog
 * on every path. Only retcode "0" starts countDown; any other retcode shows the server's retmsg.
 * There is no 401 branch, so an unauthorized reply gets the generic failure message instead of a
 * switch to login.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 短信验证码校验页面（重新）发送验证码（/oauth2/sendsms）的结果，成功后重发按钮开始倒计时
 */
class ResendSmsCallback implements ResponseCallback {
	final PhoneCodeCheckActivity activity;

	ResendSmsCallback(PhoneCodeCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object obj) {
		handleResponse((HttpResponse2) obj);
	}

	public void handleResponse(HttpResponse2 res) {
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
				return;
			}
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					// 发送成功后重发按钮开始倒计时
					activity.loadingDialog.dismiss();
					// The countdown starts after the loading dialog closes and before the
					// confirmation opens, so it is already running while the user reads it.
					activity.countDown.start();
					activity.showSimpleMessageDialog("验证码已发送");
				} else {
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 0) {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("发送失败了，请求超时，请稍后再试！");
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
		}
	}
}
