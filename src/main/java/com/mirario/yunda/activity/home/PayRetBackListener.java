/*
 * Click handler that finishes PayRetActivity, returning to whatever screen lies below it in the
 * back stack.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

class PayRetBackListener implements View.OnClickListener {
	
	final PayRetActivity activity;
	
	
	PayRetBackListener(PayRetActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onClick(View view) {

		activity.finish();
		
	}

}
