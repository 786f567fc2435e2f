/*
 * Opens PayBillActivity from the adapter's context, passing the refno captured when the row was
 * bound as the "refno" extra.
 */
package com.mirario.yunda.adapter;

import android.content.Intent;
import android.view.View;

import com.mirario.yunda.activity.home.PayBillActivity;

class PayItemClickListener implements View.OnClickListener {
	final PayItemAdapter adapter;
	final String refno;

	PayItemClickListener(PayItemAdapter adapter, String refno) {
		this.adapter = adapter;
		this.refno = refno;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PayBillActivity.class);
		intent.putExtra("refno", refno);
		adapter.context.startActivity(intent);
	}

}
