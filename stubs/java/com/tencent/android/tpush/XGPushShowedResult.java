// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushShowedResult (the SDK can't be had):
// a notification the SDK showed, read from the SDK broadcast by XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {

	private final long msgId;
	private final String title;
	private final String content;
	private final String customContent;
	private final String activity;
	private final int notificationActionType;

	XGPushShowedResult(Intent intent) {
		this.msgId = intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0L);
		this.title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
		this.content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
		this.customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
		this.activity = intent.getStringExtra(XGPushBaseReceiver.EXTRA_ACTIVITY);
		this.notificationActionType = intent.getIntExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ACTION_TYPE, 0);
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public String getActivity() {
		return activity;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content + "]";
	}
}
