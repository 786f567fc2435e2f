/*
 * Processes the reply to the school list query in password recovery and ignores it once
 * requestCancelled is set. The body is parsed through SchoolListTypeToken into
 * activity.schoolList, and each school's name is copied into activity.schoolNames. The
 * showSchoolPicker flag given at construction decides whether the picker opens after a successful
 * load.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PwdForgetSchoolListCallback implements ResponseCallback {
	final PwdForgetActivity activity;
	final boolean showSchoolPicker;
	PwdForgetSchoolListCallback(PwdForgetActivity activity, boolean showSchoolPicker) {
		this.activity = activity;
		this.showSchoolPicker = showSchoolPicker;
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
						activity.schoolList = gson.fromJson(jsonData, new SchoolListTypeToken(this).getType());
					} catch (Exception e) {
						activity.progressDialog.dismiss();
						activity.showMessage("查询失败了，无法获取学校信息！");
						// Returning skips the list check below after a failure; schoolList keeps
						// whatever it held before.
						return;
					}
					if (activity.schoolList != null && activity.schoolList.size() > 0) {
						// The names array is sized to the list and filled in the same order. Three
						// schools, for example, give indexes 0 to 2, and the pick listener later
						// uses these indexes for both schoolNames and schoolList.
						activity.schoolNames = new String[activity.schoolList.size()];
						for (int i = 0; i < activity.schoolList.size(); i++) {
							activity.schoolNames[i] = activity.schoolList.get(i).getSchoolname();
						}
						// 关闭等待对话框
						activity.progressDialog.dismiss();
						// 是否弹出学校选择列表框
						if (showSchoolPicker) {
							activity.showSchoolChoice();
						}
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
