/*
 * Handles an SMS code check for two screens. The constructor used decides which activity field is
 * set, and callback routes on whether the bind-phone field is non-null. The bind-phone branch
 * opens BindNewPhoneActivity and finishes. The code-check branch picks a pay-password or
 * login-password reset page by loginType and uses loadingDialog instead of progressDialog.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 校验短信验证码（/oauth2/checksmsvcode）的结果：
 * 绑定手机页面验证原手机后进入更换新手机号页面，找回密码时进入对应的密码重置页面
 */
class CheckSmsCodeCallback implements ResponseCallback {
	/**
	 * The constructor fixes these two fields, and it always sets exactly one of them to null.
	 */
	final BindPhoneActivity bindPhoneActivity;
	final PhoneCodeCheckActivity phoneCodeCheckActivity;

	CheckSmsCodeCallback(BindPhoneActivity activity) {
		this.bindPhoneActivity = activity;
		this.phoneCodeCheckActivity = null;
	}

	CheckSmsCodeCallback(PhoneCodeCheckActivity activity) {
		this.bindPhoneActivity = null;
		this.phoneCodeCheckActivity = activity;
	}

	@Override
	public void callback(Object obj) {
		if (bindPhoneActivity != null) {
			handleBindPhoneResponse((HttpResponse2) obj);
		} else {
			handlePhoneCodeResponse((HttpResponse2) obj);
		}
	}

	public void handleBindPhoneResponse(HttpResponse2 res) {
		BindPhoneActivity activity = bindPhoneActivity;
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("验证失败了，请稍后再试！");
				return;
			}
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("验证失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					// 原手机验证通过，更换新手机号
					activity.progressDialog.dismiss();
					// The new-phone page is opened before this page finishes.
					activity.switchTo(BindNewPhoneActivity.class);
					activity.finish();
				} else {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("验证失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 401) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("验证失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("验证失败了，请稍后再试！");
		}
	}

	public void handlePhoneCodeResponse(HttpResponse2 res) {
		PhoneCodeCheckActivity activity = phoneCodeCheckActivity;
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				return;
			}
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					activity.loadingDialog.dismiss();
					Intent intent;
					// Only the exact string paypwd chooses the pay-password reset. Any other
					// value, null included, goes to the login-password reset.
					if ("paypwd".equals(activity.loginType)) {
						// 找回支付密码：打开支付密码重置页面
						intent = new Intent(activity, AccountPayPwdReset.class);
						intent.putExtra("fromPayFoget", "fromPayFoget");
					} else {
						// 找回登录密码：打开密码重置页面
						intent = new Intent(activity, PwdResetActivity.class);
						// The activity's account fields are passed on so the reset page knows
						// which account to change.
						intent.putExtra("fromFlag", activity.fromFlag);
						intent.putExtra("schoolcode", activity.schoolCode);
						intent.putExtra("userid", activity.userId);
						intent.putExtra("uid", activity.uid);
						intent.putExtra("", rb.getGid());
					}
					activity.startActivity(intent);
					activity.finish();
				} else {
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 0) {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请求超时，请稍后再试！");
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
	}
}
