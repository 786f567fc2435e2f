/*
 * Turns a click on a notification row into a screen launch. The message JSON captured at bind time
 * is parsed with Gson into a NotificationBean. A non-empty address is opened with ACTION_VIEW.
 * Otherwise msg_type picks one of five activities, each started from the adapter's context with
 * the message's key value as an extra. An empty JSON string, an unmatched type, a missing key
 * value, or any exception thrown while parsing or launching ends the click with no screen opened.
 */
package com.mirario.yunda.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.activity.home.PayBillActivity;
import com.mirario.yunda.activity.home.SubsidyActivity;
import com.mirario.yunda.activity.message.CardFoundMsgAcitivity;
import com.mirario.yunda.activity.message.CardPickupMsgAcitivity;
import com.mirario.yunda.activity.payment.PayMentDetailActivity;
import com.mirario.yunda.bean.NotificationBean;
import util.AppConfig;
import util.StringUtils;

class MessageClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final String messageJson;

	MessageClickListener(MessageAdapter adapter, String messageJson) {
		this.adapter = adapter;
		this.messageJson = messageJson;
	}

	@Override
	public void onClick(View v) {
		Gson gson = new Gson();

		// Null or empty JSON skips parsing entirely, so the click has no effect.
		if (!StringUtils.isEmpty(messageJson)) {
			try {
				NotificationBean msg = gson.fromJson(messageJson, NotificationBean.class);

				// 如果消息里包含地址
				if (!StringUtils.isEmpty(msg.getAddurl())) {
					Uri uri = Uri.parse(msg.getAddurl());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					adapter.context.startActivity(it);

				} else
				// 否则按消息类型打开对应界面
				if ("epay_bill_pay".equals(msg.getMsg_type())) {
					// A bill message without a feeno opens nothing; the same guard on the id or
					// refno applies to the next three types.
					if (!StringUtils.isEmpty(msg.getFeeno())) {
						Intent intent = new Intent(adapter.context, PayBillActivity.class);
						intent.putExtra("feeno", msg.getFeeno());
						adapter.context.startActivity(intent);
					}
				} else if ("ykt_card_loss".equals(msg.getMsg_type())) {
					if (!StringUtils.isEmpty(msg.getMobiemsg_id())) {
						Intent intent = new Intent(adapter.context, CardFoundMsgAcitivity.class);
						intent.putExtra("msgid", msg.getMobiemsg_id());
						adapter.context.startActivity(intent);
					}
				} else if ("ykt_card_pick".equals(msg.getMsg_type())) {
					if (!StringUtils.isEmpty(msg.getMobiemsg_id())) {
						Intent intent = new Intent(adapter.context, CardPickupMsgAcitivity.class);
						intent.putExtra("msgid", msg.getMobiemsg_id());
						adapter.context.startActivity(intent);
					}
				} else if ("epay_pos_online_pay".equals(msg.getMsg_type())) {
					if (!StringUtils.isEmpty(msg.getRefno())) {
						Intent intent = new Intent(adapter.context, PayMentDetailActivity.class);
						intent.putExtra("refno", msg.getRefno());
						// The bill type extra is the first entry of AppConfig.billTypes, not a
						// value taken from the message.
						intent.putExtra("billtype", AppConfig.billTypes[0]);
						adapter.context.startActivity(intent);
					}
				} else if ("subsidy_notget".equals(msg.getMsg_type())) {
					// This type needs no extra and opens the subsidy screen unconditionally.
					Intent intent = new Intent(adapter.context, SubsidyActivity.class);
					adapter.context.startActivity(intent);
				}
			} catch (Exception e) {
			}
		}

	}

}
