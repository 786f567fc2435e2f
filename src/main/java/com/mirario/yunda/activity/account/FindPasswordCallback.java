/*
 * Handles the result of the email password-recovery request from the find-route page. On retcode 0
 * it opens PwdCheckCodeActivity with fromFlag true, the email and ids held on the activity, and
 * the server's active time, and the current page stays open. Other retcodes show retmsg, 401 goes
 * to login, and status 0 or any other status shows a failure message.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 邮件找回密码（/oauth2/findloginpwd 或 /account/findpaypwd）的结果，成功后打开验证码校验页面
 */
class FindPasswordCallback implements ResponseCallback {
	final FindRouteActivity activity;

	FindPasswordCallback(FindRouteActivity activity) {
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
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				return;
			}
			// Parsing and the intent building share this try, so an exception in either shows the
			// generic failure message.
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					activity.progressDialog.dismiss();
					Intent intent = new Intent(activity, PwdCheckCodeActivity.class);
					// fromFlag is sent as a boolean here.
					intent.putExtra("fromFlag", true);
					// This email is the value CheckEmailExistCallback stored on the same activity
					// earlier in the flow.
					intent.putExtra("email", activity.email);
					intent.putExtra("uid", activity.uid);
					intent.putExtra("userid", activity.userId);
					intent.putExtra("activetime", rb.getActivetime());
					activity.startActivity(intent);
				} else {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 401) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
	}
}
