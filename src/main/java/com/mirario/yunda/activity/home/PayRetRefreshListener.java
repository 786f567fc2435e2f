/*
 * Click handler that calls requestPayResult on PayRetActivity again, so the user can reload the
 * result.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

class PayRetRefreshListener implements View.OnClickListener {
	
	final PayRetActivity activity;
	
	
	PayRetRefreshListener(PayRetActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onClick(View view) {

		activity.requestPayResult();
		
	}

}
