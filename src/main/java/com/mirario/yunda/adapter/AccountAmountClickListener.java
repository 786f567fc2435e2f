/*
 * Implements View.OnClickListener and keeps, in a final field, the AccountAmountAdapter passed to
 * its constructor.
 */
package com.mirario.yunda.adapter;

import android.view.View;

class AccountAmountClickListener implements View.OnClickListener {
	
	final AccountAmountAdapter adapter;

	AccountAmountClickListener(AccountAmountAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void onClick(View v) {
    }
    
}
