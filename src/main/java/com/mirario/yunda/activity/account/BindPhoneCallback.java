/*
 * Handles the result of binding a phone from the account page. A 200 body with retcode 0 saves the
 * phone given at construction, shows the server message as a toast and closes the page. Other
 * retcodes show retmsg. Empty bodies, parse errors, status 0 and other statuses show a bind-failed
 * message, and 401 goes to login. Every branch dismisses the progress dialog first.
 */
package com.mirario.yunda.activity.account;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import app.db.DataKeys.UserInfoKey;
import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 绑定手机号（/account/bindphone）的结果，成功后保存手机号并关闭页面
 */
class BindPhoneCallback implements ResponseCallback {
	final BindPhoneActivity activity;
	/**
	 * The number sent with the request. It is saved only if the server accepts it.
	 */
	final String phone;

	BindPhoneCallback(BindPhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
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
				activity.showSimpleMessageDialog("绑定失败了，请稍后再试！");
				return;
			}
			// The try covers both parsing and the UI calls, so an exception from any branch inside
			// ends in the generic failure dialog.
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("绑定失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					// 绑定成功：保存新手机号并关闭页面
					activity.progressDialog.dismiss();
					activity.keyValueMapDao.putValue(UserInfoKey.phone.toString(), phone);
					Toast.makeText(activity, rb.getRetmsg(), Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("绑定失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 401) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("绑定失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("绑定失败了，请稍后再试！");
		}
	}
}
