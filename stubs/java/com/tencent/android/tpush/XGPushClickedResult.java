// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushClickedResult (the SDK can't be had):
// a notification the user clicked or cleared, read from the SDK broadcast by XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

	public static final long NOTIFACTION_CLICKED_TYPE = 0L;

	/**
	 * The XG SDK class also offers getMsgId, getTitle and getContent; here msgId and title only
	 * reach toString.
	 */
	private final long msgId;
	private final long actionType;
	private final String title;
	private final String customContent;

	XGPushClickedResult(Intent intent) {
		this.msgId = intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0L);
		this.actionType = intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, NOTIFACTION_CLICKED_TYPE);
		this.title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
		this.customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [msgId=" + msgId + ", actionType=" + actionType + ", title=" + title + "]";
	}
}
