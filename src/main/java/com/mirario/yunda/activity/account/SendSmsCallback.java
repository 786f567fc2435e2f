/*
 * Handles the reply to sending a code to the bound phone, for either BindPhoneActivity or
 * FindRouteOutActivity. The constructor decides which: one activity field is set, the other is
 * null, and callback dispatches on bindPhoneActivity. The bind handler starts the activity's
 * timeCounter on success and sends a 401 to login. The find handler first checks requestCancelled,
 * then opens PhoneCodeCheckActivity with the user's ids and the number from retmsg. The find
 * handler has no 401 branch, so that status gets the generic failure message. Both dismiss
 * progressDialog before showing any message.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 发送短信验证码到已绑定手机（/oauth2/sendsms）的结果：
 * 绑定手机页面开始倒计时，找回登录密码页面打开验证码校验页面
 */
class SendSmsCallback implements ResponseCallback {
	/**
	 * Set only by the BindPhoneActivity constructor; being non-null selects
	 * handleBindPhoneResponse.
	 */
	final BindPhoneActivity bindPhoneActivity;
	/**
	 * Set only by the FindRouteOutActivity constructor; it is null when the callback was built for
	 * the bind page.
	 */
	final FindRouteOutActivity findRouteOutActivity;

	SendSmsCallback(BindPhoneActivity activity) {
		this.bindPhoneActivity = activity;
		this.findRouteOutActivity = null;
	}

	SendSmsCallback(FindRouteOutActivity activity) {
		this.bindPhoneActivity = null;
		this.findRouteOutActivity = activity;
	}

	@Override
	public void callback(Object obj) {
		if (bindPhoneActivity != null) {
			handleBindPhoneResponse((HttpResponse2) obj);
		} else {
			handleFindRouteResponse((HttpResponse2) obj);
		}
	}

	public void handleBindPhoneResponse(HttpResponse2 res) {
		BindPhoneActivity activity = bindPhoneActivity;
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
				return;
			}
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					// 发送成功后重发按钮开始倒计时
					activity.progressDialog.dismiss();
					activity.timeCounter.start();
					activity.showSimpleMessageDialog("验证码已发送");
				} else {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 401) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("发送失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
		}
	}

	public void handleFindRouteResponse(HttpResponse2 res) {
		FindRouteOutActivity activity = findRouteOutActivity;
		// 请求已被取消时不处理结果
		if (activity.requestCancelled) {
			return;
		}
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
				return;
			}
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					// 验证码已发出，打开短信验证码校验页面；retmsg为接收验证码的手机号
					activity.progressDialog.dismiss();
					Intent intent = new Intent(activity, PhoneCodeCheckActivity.class);
					// sendbefore marks that the code has already been sent on this path, unlike
					// PersonInfoCallback's route, which passes fromFlag instead.
					intent.putExtra("sendbefore", true);
					intent.putExtra("schoolcode", activity.schoolCode);
					intent.putExtra("userid", activity.userId);
					intent.putExtra("uid", activity.uid);
					intent.putExtra("phone", rb.getRetmsg());
					// schoolCode, userId, uid and loginType are copied from FindRouteOutActivity
					// unchanged.
					intent.putExtra("type", activity.loginType);
					activity.startActivity(intent);
				} else {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("发送失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("发送失败了，请稍后再试！");
		}
	}
}
