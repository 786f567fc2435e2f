// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushBaseReceiver (the SDK can't be had).
// As in the SDK, the app's receiver (declared in the manifest for the actions ACTION_PUSH_MESSAGE and
// ACTION_FEEDBACK) gets the SDK's broadcasts and onReceive hands them to the callbacks:
//   ACTION_PUSH_MESSAGE -> onTextMessage(context, XGPushTextMessage)
//   ACTION_FEEDBACK, EXTRA_FEEDBACK_TYPE = TYPE_REGISTER / TYPE_UNREGISTER / TYPE_SET_TAG / TYPE_DELETE_TAG /
//       TYPE_NOTIFACTION_CLICKED / TYPE_NOTIFACTION_SHOWED -> the matching on...Result callback.
// Test hook: build the intent with textMessageIntent(..), notifactionClickedIntent(..) or
// registerResultIntent(..) and send it with context.sendBroadcast(intent)
// (or XGPushManager.deliver(context, intent)), or call receiver.onReceive(context, intent) directly.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_TAG_NAME = "tag_name";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_MSG_ID = "msg_id";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_ACTIVITY = "activity";
	public static final String EXTRA_ACTION_TYPE = "action_type";
	public static final String EXTRA_NOTIFICATION_ACTION_TYPE = "notification_action_type";

	public static final int TYPE_REGISTER = 1;
	public static final int TYPE_UNREGISTER = 2;
	public static final int TYPE_SET_TAG = 3;
	public static final int TYPE_DELETE_TAG = 4;
	public static final int TYPE_NOTIFACTION_CLICKED = 5;
	public static final int TYPE_NOTIFACTION_SHOWED = 6;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent));
		} else if (ACTION_FEEDBACK.equals(intent.getAction())) {
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
			case TYPE_REGISTER:
				onRegisterResult(context, errorCode, new XGPushRegisterResult(intent));
				break;
			case TYPE_UNREGISTER:
				onUnregisterResult(context, errorCode);
				break;
			case TYPE_SET_TAG:
				onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
				break;
			case TYPE_DELETE_TAG:
				onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
				break;
			case TYPE_NOTIFACTION_CLICKED:
				onNotifactionClickedResult(context, new XGPushClickedResult(intent));
				break;
			case TYPE_NOTIFACTION_SHOWED:
				onNotifactionShowedResult(context, new XGPushShowedResult(intent));
				break;
			default:
				break;
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	/**
	 * Test hook: a pass-through (text) message as the SDK broadcasts it.
	 */
	public static Intent textMessageIntent(String title, String content, String customContent) {
		Intent intent = new Intent(ACTION_PUSH_MESSAGE);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
		return intent;
	}

	/**
	 * Test hook: the SDK's report that the user clicked (actionType 0) or cleared (actionType 2) a
	 * notification.
	 */
	public static Intent notifactionClickedIntent(long msgId, long actionType, String title, String content,
			String customContent) {
		Intent intent = new Intent(ACTION_FEEDBACK);
		intent.putExtra(EXTRA_FEEDBACK_TYPE, TYPE_NOTIFACTION_CLICKED);
		intent.putExtra(EXTRA_MSG_ID, msgId);
		intent.putExtra(EXTRA_ACTION_TYPE, actionType);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
		return intent;
	}

	/**
	 * Test hook: the SDK's answer to registerPush.
	 */
	public static Intent registerResultIntent(int errorCode, String account, String token) {
		Intent intent = new Intent(ACTION_FEEDBACK);
		intent.putExtra(EXTRA_FEEDBACK_TYPE, TYPE_REGISTER);
		intent.putExtra(EXTRA_ERROR_CODE, errorCode);
		intent.putExtra(EXTRA_ACCOUNT, account);
		intent.putExtra(EXTRA_TOKEN, token);
		return intent;
	}
}
