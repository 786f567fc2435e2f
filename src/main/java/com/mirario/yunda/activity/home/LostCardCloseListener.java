/*
 * Dismisses the dialog and then finishes LostCardActivity, so pressing this dialog button leaves
 * the lost-card screen.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

class LostCardCloseListener implements DialogInterface.OnClickListener {
	
	final LostCardActivity activity;
	
	
	LostCardCloseListener(LostCardActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		activity.finish();
		
	}

}
