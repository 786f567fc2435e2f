/*
 * Processes the reply to the forgotten-password check and does nothing once
 * activity.requestCancelled is set, so a reply arriving after the dialog was cancelled is dropped.
 * On HTTP 200 with retcode "0" it opens the verification code screen with the school code,
 * stuEmpNo as userid, email, uid and the reply's activetime, then finishes. Other outcomes dismiss
 * the dialog and report through showMessage.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import java.net.HttpURLConnection;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PwdForgetCheckCallback implements ResponseCallback {
	final PwdForgetActivity activity;
	PwdForgetCheckCallback(PwdForgetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void callback(Object obj) {
		handleResponse((HttpResponse2) obj);
	}
	public void handleResponse(HttpResponse2 res) {
		// 对话框取消后不再处理结果
		if (!activity.requestCancelled) {
			if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
				String jsonData = res.getBody();
				if (StringUtils.isEmpty(jsonData)) {
					activity.progressDialog.dismiss();
					activity.showMessage("处理失败了，请稍后再试！");
				} else {
					Gson gson = new Gson();
					RetCodeMsgBean rb;
					try {
						rb = gson.fromJson(jsonData, RetCodeMsgBean.class);
						if (rb != null) {
							if ("0".equals(rb.getRetcode())) {
								// 处理成功后，打开密码找回验证码验证页面
								activity.progressDialog.dismiss();
								Intent intent = new Intent(activity, PwdCheckCodeActivity.class);
								intent.putExtra("schoolcode", activity.schoolCode);
								intent.putExtra("userid", activity.stuEmpNo);
								intent.putExtra("email", activity.email);
								intent.putExtra("uid", activity.uid);
								// activetime comes from the server reply, not from the activity,
								// and is passed on unchanged.
								intent.putExtra("activetime", rb.getActivetime());
								activity.startActivity(intent);
								activity.finish();
							} else {
								activity.progressDialog.dismiss();
								activity.showMessage(rb.getRetmsg());
							}
						} else {
							activity.progressDialog.dismiss();
							activity.showMessage("处理失败了，请稍后再试！");
						}
					} catch (Exception e) {
						activity.progressDialog.dismiss();
						activity.showMessage("处理失败了，请稍后再试！");
					}
				}
			} else if (res.getStatusCode() == 0) {
				activity.progressDialog.dismiss();
				activity.showMessage("处理败了，请求超时，请稍后再试！");
			} else {
				// There is no 401 branch here, so an unauthorized reply ends in this generic
				// failure rather than a switch to login.
				activity.progressDialog.dismiss();
				activity.showMessage("处理失败了，请稍后再试！");
			}
		}
	}
}
