/*
 * Handles the email lookup in the find-password flow. When retcode is 0 and retmsg is not empty,
 * retmsg is stored as the activity's email and the next step starts. Any other parsed result opens
 * the bind-email prompt. Empty bodies, parse errors and bad statuses show a load-failed message,
 * and 401 goes to login.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 查询绑定的邮箱（/account/checkemailexist）：已绑定时继续邮件找回密码，否则提示绑定邮箱
 */
class CheckEmailExistCallback implements ResponseCallback {
	final FindRouteActivity activity;

	CheckEmailExistCallback(FindRouteActivity activity) {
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
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("加载失败了！");
				return;
			}
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("加载失败了！");
				} else if ("0".equals(rb.getRetcode()) && !StringUtils.isEmpty(rb.getRetmsg())) {
					// retmsg为绑定的邮箱，加载框保持显示，继续发送找回密码邮件
					activity.email = rb.getRetmsg();
					activity.loadUidAndUserId();
				} else {
					activity.progressDialog.dismiss();
					activity.showBindEmailDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("加载失败了！");
			}
		} else if (res.getStatusCode() == 401) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("加载失败了");
		}
	}
}
