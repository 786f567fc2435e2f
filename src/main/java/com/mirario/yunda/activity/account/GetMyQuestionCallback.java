/*
 * Turns the reply to the saved security-question query into FindRouteActivity's next step.
 * callback casts the result to HttpResponse2 and hands it to handleResponse. Every path dismisses
 * the activity's progress dialog, then either opens AccountPayPwdForget or shows a message. A 401
 * sends the user to login, and status 0 gets the timeout message.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.QuestionCheckBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 查询已设置的密保问题（/security/getmyquestion），设置满三个时进入回答密保问题找回支付密码页面
 */
class GetMyQuestionCallback implements ResponseCallback {
	final FindRouteActivity activity;

	GetMyQuestionCallback(FindRouteActivity activity) {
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
				activity.showSimpleMessageDialog("加载失败了");
				return;
			}
			try {
				// The body must be a JSON array. For example, two entries give length 2 and the
				// "not set" message, and a body of null gives a null array with the same message.
				QuestionCheckBean[] questions = new Gson().fromJson(jsonData, QuestionCheckBean[].class);
				activity.progressDialog.dismiss();
				// 至少已设置三个密保问题才可通过密保问题找回
				if (questions != null && questions.length >= 3) {
					activity.switchTo(AccountPayPwdForget.class);
				} else {
					activity.showSimpleMessageDialog("您还没有设置密保问题");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("加载失败了");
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
