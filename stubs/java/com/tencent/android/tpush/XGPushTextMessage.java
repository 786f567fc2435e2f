// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushTextMessage (the SDK can't be had):
// a pass-through message, read from the SDK broadcast by XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(Intent intent) {
		this.title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
		this.content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
		this.customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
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

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
