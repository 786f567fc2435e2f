/*
 * Processes the reply to a single-school lookup during password recovery and ignores it once
 * requestCancelled is set. An HTTP 200 body is parsed into a SchoolBean stored as
 * activity.selectedSchool. A non-null result sets the static AppConfig.serverUrl from it and shows
 * the school's name. Empty bodies, parse errors, a null result, status 0 and other codes all end
 * in a message.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolBean;

import java.net.HttpURLConnection;

import net.ResponseCallback;
import http.HttpResponse2;
import util.AppConfig;
import util.StringUtils;

/**
 * 密码找回-学校查询回调方法
 */
class PwdForgetSchoolCallback implements ResponseCallback {
	final PwdForgetActivity activity;
	PwdForgetSchoolCallback(PwdForgetActivity activity) {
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
					activity.showMessage("查询失败了，无法获取学校信息！");
				} else {
					Gson gson = new Gson();
					try {
						// 将服务端返回的数据解析成一个学校信息
						activity.selectedSchool = gson.fromJson(jsonData, SchoolBean.class);
						// 关闭等待对话框
						activity.progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						activity.progressDialog.dismiss();
						activity.showMessage("查询失败了，无法获取学校信息！");
						// Without this return, a failed parse would leave any earlier
						// selectedSchool in place, and the code below would apply that stale
						// school.
						return;
					}
					if (activity.selectedSchool != null) {
						// 记录学校服务地址
						AppConfig.serverUrl = activity.selectedSchool.getServerurl();
						// 更新到界面控件
						activity.schoolNameText.setText(activity.selectedSchool.getSchoolname());
					} else {
						activity.progressDialog.dismiss();
						activity.showMessage("查询失败了，无法获取学校信息！");
					}
				}
			} else if (res.getStatusCode() == 0) {
				activity.progressDialog.dismiss();
				activity.showMessage("查询失败了，请求超时，请稍后再试！");
			} else {
				activity.progressDialog.dismiss();
				activity.showMessage("查询失败了，无法获取学校信息！");
			}
		}
	}
}
