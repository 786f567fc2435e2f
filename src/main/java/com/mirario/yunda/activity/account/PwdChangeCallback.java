/*
 * Processes the server reply to a password change request. An HTTP 200 body is parsed into a
 * return code and message, and retcode "0" means success. Each failure branch closes the
 * activity's loading dialog before showing a message. A 401 sends the user to login, and status 0
 * is reported as a timeout.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import java.net.HttpURLConnection;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

/** 
 * 密码修改回调类
 */
class PwdChangeCallback implements ResponseCallback {
	final PwdChangeActivity activity;
	PwdChangeCallback(PwdChangeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void callback(Object obj) {
		// The network layer hands back an untyped object; it must be an HttpResponse2 or this cast
		// throws.
		handleResponse((HttpResponse2) obj);
	}
	public void handleResponse(HttpResponse2 res) {
		if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("数据更新失败了");
			} else {
				Gson gson = new Gson();
				RetCodeMsgBean rb;
				try {
					rb = gson.fromJson(jsonData, RetCodeMsgBean.class);
					if (rb != null) {
						// Any retcode other than "0", including a missing one, counts as a
						// rejection, and the server's retmsg is shown unchanged.
						if (!"0".equals(rb.getRetcode())) {
							activity.loadingDialog.dismiss();
							activity.showSimpleMessageDialog(rb.getRetmsg());
						} else {
							// 信息修改成功后，提示用户
							activity.showMessage("密码修改成功");
						}
					} else {
						activity.loadingDialog.dismiss();
						activity.showSimpleMessageDialog("数据更新失败了");
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("数据更新失败了");
				}
			}
		} else if (res.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			activity.loadingDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("数据更新失败了，请求超时，请稍后再试！");
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("数据更新失败了");
		}
	}
}
