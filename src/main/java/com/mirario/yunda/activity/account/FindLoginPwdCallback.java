/*
 * Handles the result of the email request to recover the login password on the outside route. If
 * the activity has marked the request cancelled, nothing happens and the dialog is left as it is.
 * On retcode 0 it opens PwdCheckCodeActivity with the activity's school code, user id and uid plus
 * the email and active time from the response, and the current page stays open.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 邮件找回登录密码（/oauth2/findloginpwd）的结果，成功后打开验证码校验页面
 */
class FindLoginPwdCallback implements ResponseCallback {
	final FindRouteOutActivity activity;

	FindLoginPwdCallback(FindRouteOutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object obj) {
		handleResponse((HttpResponse2) obj);
	}

	public void handleResponse(HttpResponse2 res) {
		// 请求已被取消时不处理结果
		if (activity.requestCancelled) {
			return;
		}
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				return;
			}
			// Parsing and the success branch share this try, so an exception anywhere in it shows
			// the generic failure message.
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					// 邮件已发出，打开验证码校验页面；邮箱取自返回结果
					activity.progressDialog.dismiss();
					Intent intent = new Intent(activity, PwdCheckCodeActivity.class);
					intent.putExtra("schoolcode", activity.schoolCode);
					intent.putExtra("userid", activity.userId);
					intent.putExtra("email", rb.getEmail());
					intent.putExtra("uid", activity.uid);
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
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
	}
}
