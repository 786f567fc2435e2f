/*
 * Applies the school picked from the list dialog. The clicked index selects the entry in both
 * schoolNames and schoolList, so the two must stay parallel.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

import util.AppConfig;

class PwdForgetSchoolPickListener implements DialogInterface.OnClickListener {
	final PwdForgetActivity activity;
	PwdForgetSchoolPickListener(PwdForgetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭列表框
		dialog.dismiss();
		// 选择了具体的学校
		activity.selectedIndex = which;
		// 更新到界面控件
		activity.schoolNameText.setText(activity.schoolNames[activity.selectedIndex]);
		// The URL goes into a static AppConfig field, so it applies beyond this screen.
		AppConfig.serverUrl = activity.schoolList.get(activity.selectedIndex).getServerurl();
		activity.schoolCode = activity.schoolList.get(activity.selectedIndex).getSchoolcode();
	}
}
