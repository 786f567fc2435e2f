// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushClickedResult (the SDK can't be had):
// a notification the user clicked or cleared, read from the SDK broadcast by XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

	public static final long NOTIFACTION_CLICKED_TYPE = 0L;
	public static final long NOTIFACTION_DELETED_TYPE = 2L;

	private final long msgId;
	private final long actionType;
	private final String title;
	private final String content;
	private final String customContent;
	private final int notificationActionType;

	XGPushClickedResult(Intent intent) {
		this.msgId = intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0L);
		this.actionType = intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, NOTIFACTION_CLICKED_TYPE);
		this.title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
		this.content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
		this.customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
		this.notificationActionType = intent.getIntExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ACTION_TYPE, 0);
	}

	public long getMsgId() {
		return msgId;
	}

	public long getActionType() {
		return actionType;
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

	public int getNotificationActionType() {
		return notificationActionType;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [msgId=" + msgId + ", actionType=" + actionType + ", title=" + title + "]";
	}
}
