/*
 * Applies a row picked in the login screen's school dialog. It closes the dialog, stores the
 * index, school code and name, and points the shared server URL at that school with every space
 * removed. The position indexes schoolList and schoolNames alike.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

import util.AppConfig;

class SchoolChoiceListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	SchoolChoiceListener(LoginActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		dialog.dismiss();
		activity.selectedSchoolIndex = position;
		activity.schoolCode = activity.schoolList.get(activity.selectedSchoolIndex).getSchoolcode();
		AppConfig.serverUrl = activity.schoolList.get(activity.selectedSchoolIndex).getServerurl().replaceAll(" ", "");
		activity.selectedSchoolName = activity.schoolNames[position];
		activity.schoolName.setText(activity.selectedSchoolName);
	}
}
