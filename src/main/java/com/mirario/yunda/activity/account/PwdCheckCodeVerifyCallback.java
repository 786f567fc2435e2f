/*
 * Processes the reply to submitting a verification code. On HTTP 200 with retcode "0" it opens the
 * password reset screen and finishes the current one. The reset screen receives the origin flag,
 * school code, user id, email and uid held by this activity, plus the gid from the reply. Any
 * other outcome, including a 401 or status 0, dismisses the progress dialog and shows one generic
 * failure message.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import java.net.HttpURLConnection;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PwdCheckCodeVerifyCallback implements ResponseCallback {
	final PwdCheckCodeActivity activity;
	PwdCheckCodeVerifyCallback(PwdCheckCodeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void callback(Object obj) {
		handleResponse((HttpResponse2) obj);
	}
	public void handleResponse(HttpResponse2 res) {
		if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
			} else {
				Gson gson = new Gson();
				RetCodeMsgBean rb;
				try {
					rb = gson.fromJson(jsonData, RetCodeMsgBean.class);
					if (rb != null) {
						if ("0".equals(rb.getRetcode())) {
							// 处理成功后，打开密码重置页面
							activity.progressDialog.dismiss();
							Intent intent = new Intent(activity, PwdResetActivity.class);
							intent.putExtra("fromFlag", activity.fromFlag);
							intent.putExtra("schoolcode", activity.schoolCode);
							intent.putExtra("userid", activity.userId);
							intent.putExtra("email", activity.email);
							intent.putExtra("uid", activity.uid);
							intent.putExtra("", rb.getGid());
							activity.startActivity(intent);
							// Finishing here removes the code entry screen from the back stack, so
							// Back from the reset screen does not return to it.
							activity.finish();
						} else {
							activity.progressDialog.dismiss();
							activity.showSimpleMessageDialog(rb.getRetmsg());
						}
					} else {
						activity.progressDialog.dismiss();
						activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
					}
				} catch (Exception e) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				}
			}
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
	}
}
