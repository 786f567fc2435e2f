/*
 * Implements View.OnClickListener and keeps, in a final field, the AccountCardListAdapter passed
 * to its constructor.
 */
package com.mirario.yunda.adapter;

import android.view.View;

class AccountCardClickListener implements View.OnClickListener {
	
	final AccountCardListAdapter adapter;

	AccountCardClickListener(AccountCardListAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void onClick(View v) {
    }
    
}
