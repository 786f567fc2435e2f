/*
 * Handles the personal-info reply for one of two screens, chosen by the constructor that built it.
 * Exactly one activity field is non-null, and callback dispatches on bindPhoneActivity. Both
 * handlers parse the body into AccountBean and act on its mobile value. The bind page switches
 * between its old-phone and new-phone layouts and then reveals its root layout. The find page
 * either launches PhoneCodeCheckActivity or reports that no phone is bound. Both send a 401 to
 * login, treat status 0 as a timeout, and dismiss the progress dialog on every path.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.bean.AccountBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 个人信息（/account/getpersoninfo）中的手机号：
 * 绑定手机页面据此显示原手机或新手机输入框，找回密码页面据此进入短信验证码校验页面
 */
class PersonInfoCallback implements ResponseCallback {
	/**
	 * Set only by the BindPhoneActivity constructor; its non-null value is what routes callback to
	 * handleBindPhoneResponse.
	 */
	final BindPhoneActivity bindPhoneActivity;
	/**
	 * Set only by the FindRouteActivity constructor; it is null when the callback was built for
	 * the bind page.
	 */
	final FindRouteActivity findRouteActivity;

	PersonInfoCallback(BindPhoneActivity activity) {
		this.bindPhoneActivity = activity;
		this.findRouteActivity = null;
	}

	PersonInfoCallback(FindRouteActivity activity) {
		this.bindPhoneActivity = null;
		this.findRouteActivity = activity;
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
				activity.showSimpleMessageDialog("加载失败了");
				return;
			}
			try {
				AccountBean accountBean = new Gson().fromJson(jsonData, AccountBean.class);
				if (accountBean == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("加载失败了");
					return;
				}
				// Stored on the activity before the layouts change, so that screen's own code can
				// read which number, if any, is bound.
				activity.boundPhone = accountBean.getMobile();
				if (!StringUtils.isEmpty(activity.boundPhone)) {
					// 已绑定手机：显示原手机号，验证后更换
					activity.oldEmailText.setText(StringUtils.formatText(activity.boundPhone, "phone"));
					activity.oldEmailLayout.setVisibility(View.VISIBLE);
					activity.phoneLayout.setVisibility(View.GONE);
				} else {
					// 未绑定手机：输入新手机号绑定
					activity.oldEmailLayout.setVisibility(View.GONE);
					activity.phoneLayout.setVisibility(View.VISIBLE);
				}
				// The root layout becomes visible only after a successful parse, so any load
				// failure leaves the page content hidden while the message shows.
				activity.rootLayout.setVisibility(View.VISIBLE);
				activity.progressDialog.dismiss();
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

	public void handleFindRouteResponse(HttpResponse2 res) {
		FindRouteActivity activity = findRouteActivity;
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("加载失败了");
				return;
			}
			try {
				AccountBean accountBean = new Gson().fromJson(jsonData, AccountBean.class);
				if (accountBean == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("加载失败了");
				} else if (!StringUtils.isEmpty(accountBean.getMobile())) {
					// 已绑定手机：打开短信验证码校验页面，由用户发送验证码
					activity.progressDialog.dismiss();
					Intent intent = new Intent(activity, PhoneCodeCheckActivity.class);
					// These extras differ from SendSmsCallback's: this path passes fromFlag and
					// the number taken from the account info, while that one passes sendbefore and
					// schoolcode.
					intent.putExtra("fromFlag", true);
					intent.putExtra("userid", activity.userId);
					intent.putExtra("uid", activity.uid);
					intent.putExtra("phone", accountBean.getMobile());
					intent.putExtra("type", activity.loginType);
					activity.startActivity(intent);
				} else {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("您还没有绑定手机号");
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
