/*
 * Handles a click on a transaction row. With no network it shows a short "network unavailable"
 * toast and stays on the list. Otherwise it opens PayMentDetailActivity with the row's refno and
 * the adapter's type as "billtype".
 */
package com.mirario.yunda.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mirario.yunda.activity.payment.PayMentDetailActivity;
import util.StringUtils;

class PayMentItemClickListener implements View.OnClickListener {
	final PayMentItemAdapter adapter;
	final String refno;

	PayMentItemClickListener(PayMentItemAdapter adapter, String refno) {
		this.adapter = adapter;
		this.refno = refno;
	}

	@Override
	public void onClick(View v) {
		if(!StringUtils.isNetworkAvailable(adapter.context)){
			Toast.makeText(adapter.context, "网络无法连接", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(adapter.context, PayMentDetailActivity.class);
			intent.putExtra("refno", refno);
			// Type is read at click time, so a setType after the row was bound still affects this
			// click.
			intent.putExtra("billtype", adapter.type);
			adapter.context.startActivity(intent);
		}
	}

}
