/*
 * Handles the school-list response for the register screen, and does nothing once the user has
 * cancelled. A 200 reply is parsed from JSON into schoolList and a matching names array is built.
 * The row whose code equals the current school code is shown and preselected. The loading dialog
 * then closes, and the picker opens if requested. Empty, unparseable or empty-list content and
 * other status codes close the dialog and show a failure message.
 */
package com.mirario.yunda;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yunda.bean.SchoolBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

import java.util.List;

class SchoolQueryCallback2 implements ResponseCallback {
	final RegisterActivity activity;
	final boolean showOnSuccess;
	SchoolQueryCallback2(RegisterActivity registerActivity, boolean showPicker) {
		activity = registerActivity;
		showOnSuccess = showPicker;
	}

	@Override
	public void callback(Object result) {
		HttpResponse2 response = (HttpResponse2) result;
		handleResponse(response);
	}

	public void handleResponse(HttpResponse2 response) {
		if (!activity.queryCancelled) {
			if (response.getCode() == 200) {
				String content = response.getContent();
				if (StringUtils.isEmpty(content)) {
					activity.progressDialog.dismiss();
					activity.showMessage("查询失败了，无法获取学校信息！");
				} else {
					Gson gson = new Gson();
					try {
						// A parse exception is caught, so a malformed body gives the same failure
						// message instead of a crash.
						activity.schoolList = (List<SchoolBean>) gson.fromJson(content, new SchoolListTypeToken(this).getType());
					} catch (Exception e) {
						activity.progressDialog.dismiss();
						activity.showMessage("查询失败了，无法获取学校信息！");
						return;
					}
					if (activity.schoolList != null && activity.schoolList.size() > 0) {
						activity.schoolNames = new String[activity.schoolList.size()];
						// Example: with schoolCode "B" and codes A, B, C, names fill indexes 0 to
						// 2 and selectedIndex becomes 1, so the picker opens with the second row
						// checked.
						for (int i = 0; i < activity.schoolList.size(); i++) {
							activity.schoolNames[i] = activity.schoolList.get(i).getSchoolname();
							if (!StringUtils.isEmpty(activity.schoolCode)) {
								if (activity.schoolCode.equals(activity.schoolList.get(i).getSchoolcode())) {
									activity.schoolNameText.setText(activity.schoolList.get(i).getSchoolname());
									activity.selectedIndex = i;
								}
							}
						}
						activity.progressDialog.dismiss();
						if (showOnSuccess) {
							activity.showSchoolPicker();
						}
					} else {
						activity.progressDialog.dismiss();
						activity.showMessage("查询失败了，无法获取学校信息！");
					}
				}
			} else if (response.getCode() == 0) {
				// Code 0 is treated as a timeout and answered with a short toast instead of an
				// alert.
				activity.showProgress(false);
				Toast.makeText(activity, "查询失败了，请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				activity.progressDialog.dismiss();
				activity.showMessage("查询失败了，无法获取学校信息！");
			}
		}
	}
}
