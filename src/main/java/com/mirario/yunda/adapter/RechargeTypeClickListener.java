/*
 * On click, unless the adapter's noNeedBack is set, fills the shared intent with the card name and
 * number, sets result code 1 on the hosting Activity and finishes it.
 */
package com.mirario.yunda.adapter;

import android.app.Activity;
import android.view.View;

class RechargeTypeClickListener implements View.OnClickListener {
	final RechargeTypeAdapter adapter;
	final String cardName;
	final String cardNo;

	RechargeTypeClickListener(RechargeTypeAdapter adapter, String cardName, String cardNo) {
		this.adapter = adapter;
		this.cardName = cardName;
		this.cardNo = cardNo;
	}

	@Override
	public void onClick(View v) {
		if(!adapter.noNeedBack){
			
			adapter.intent.putExtra("cardName", cardName);
			adapter.intent.putExtra("cardNo", cardNo);
			// The adapter's context must be an Activity, or this cast throws ClassCastException.
			Activity mContext = (Activity) adapter.context;
			mContext.setResult(1, adapter.intent);
			mContext.finish();
		}
	}

}
