/*
 * Applies a row picked in the register screen's school dialog. It records the index, shows the
 * school name, and sets the shared server URL and school code from the same list entry. The URL is
 * used as received.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

import util.AppConfig;

class SchoolChoiceListener2 implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	SchoolChoiceListener2(RegisterActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		dialog.dismiss();
		activity.selectedIndex = position;
		activity.selectedSchoolName = activity.schoolNames[activity.selectedIndex];
		activity.schoolNameText.setText(activity.selectedSchoolName);
		AppConfig.serverUrl = activity.schoolList.get(activity.selectedIndex).getServerurl();
		activity.schoolCode = activity.schoolList.get(activity.selectedIndex).getSchoolcode();
	}
}
