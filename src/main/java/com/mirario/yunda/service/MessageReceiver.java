/*
 * Handles callbacks from the XG push SDK. Shown notifications and text messages are saved locally
 * as PushNewsBean and then announced; a click on a notification opens a screen chosen from its
 * JSON custom content. Both saving paths store the bean through UserService only when a default
 * gid is known, and they read that gid from UserDatabaseHelper if AppConfig.defaultGid is empty.
 * Each save is followed by a what=1 message to MessageFrame.updateHandler and a broadcast of the
 * shared updateIntent. The click path reuses that same intent object as its fallback launch of
 * MainActivity.
 */
package com.mirario.yunda.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.google.gson.Gson;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.activity.home.PayBillActivity;
import com.mirario.yunda.activity.home.SubsidyActivity;
import com.mirario.yunda.activity.message.CardFoundMsgAcitivity;
import com.mirario.yunda.activity.message.CardPickupMsgAcitivity;
import com.mirario.yunda.activity.payment.PayMentDetailActivity;
import com.mirario.yunda.bean.NotificationBean;
import com.mirario.yunda.frame.MessageFrame;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.db.UserDatabaseHelper;
import util.AppConfig;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String TAG = "TPushReceiver";
	/**
	 * One intent object serves every callback on this receiver instance. A msg_id extra, and after
	 * a click the MainActivity class, flags and click_msg extra, stay on it for later broadcasts.
	 */
	private Intent updateIntent = new Intent("com.mirario.ecampuspay.activity.UPDATE_LISTVIEW");

	private void onTokenReceived(final Context context, String deviceToken) {
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		// Copies the SDK's shown-notification fields into a PushNewsBean and stamps the receive
		// time from the device clock in the pattern yyyy-MM-dd HH:mm:ss.
		PushNewsBean pushNewsBean = new PushNewsBean();
		pushNewsBean.setMsgId(String.valueOf(notifiShowedRlt.getMsgId()));
		pushNewsBean.setTitle(notifiShowedRlt.getTitle());
		pushNewsBean.setContent(notifiShowedRlt.getContent());
		pushNewsBean.setActionType(notifiShowedRlt.getNotificationActionType());
		pushNewsBean.setActivity(notifiShowedRlt.getActivity());
		pushNewsBean.setCustomContent(notifiShowedRlt.getCustomContent());
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String dateString = sdf.format(Calendar.getInstance().getTime());
		pushNewsBean.setTime(dateString);

		// If the gid is still empty after the database lookup, the message is dropped: it is not
		// saved, MessageFrame is not signalled and nothing is broadcast.
		if (StringUtils.isEmpty(AppConfig.defaultGid)) {
			UserDatabaseHelper userDB=new UserDatabaseHelper(context);
			AppConfig.defaultGid=userDB.getDefaultGid();
		}
		if (StringUtils.isEmpty(AppConfig.defaultGid)) {
			return;
		}
		UserService store = UserService.getInstance(context);
		store.save(pushNewsBean);

		// 通知MessageFrame更新
		Message msg = new Message();
		// what=1, with the message id as obj, is the update signal for MessageFrame; the static
		// updateHandler must be non-null here or this call throws.
		msg.what = 1;
		msg.obj = String.valueOf(notifiShowedRlt.getMsgId());
		MessageFrame.updateHandler.sendMessage(msg);

		// The same id goes out again as the msg_id extra of the broadcast.
		updateIntent.putExtra("msg_id", String.valueOf(notifiShowedRlt.getMsgId()));
		context.sendBroadcast(updateIntent);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text =  "";
		} else {
			text = "" + errorCode;
		}
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

		if (context == null) {
			return;
		}

		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "";
		} else {
			text = "\"" + tagName + "" + errorCode;
		}

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "";
		} else {
			text = "\"" + tagName + "" + errorCode;
		}

	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}

		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击啦。。。。。
			// APP自己处理点击的相关动作
			String text = "" + message;
			try {
				// The custom content is parsed as NotificationBean JSON, and its msg_type picks
				// the activity to open. Each matched branch returns early, so MainActivity opens
				// only when the content is empty or fails to parse, msg_type is missing or
				// unmatched, or a bill message has no feeno.
				String custommsg=message.getCustomContent();
				if(!StringUtils.isEmpty(custommsg)){
					Gson gson=new Gson();
					try{
						NotificationBean bean=gson.fromJson(custommsg, NotificationBean.class);
						if(bean!=null&&!StringUtils.isEmpty(bean.getMsg_type())){
							if(bean.getMsg_type().equals("epay_bill_pay")&&!StringUtils.isEmpty(bean.getFeeno())){
								try{
									Intent billIntent=new Intent(context,PayBillActivity.class);
									// A receiver context is not an activity, so each launch from
									// here needs FLAG_ACTIVITY_NEW_TASK.
									billIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									billIntent.putExtra("feeno", bean.getFeeno());
									context.startActivity(billIntent);
									return;
								}
								catch(Exception e){
									e.printStackTrace();
									return;
								}

							}
							else if(bean.getMsg_type().equals("ykt_card_loss")){
								Intent cardFound=new Intent(context,CardFoundMsgAcitivity.class);
								cardFound.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Both card messages pass the push's mobiemsg_id on as the msgid
								// extra.
								cardFound.putExtra("msgid", bean.getMobiemsg_id());
								context.startActivity(cardFound);
								return;
							}
							else if(bean.getMsg_type().equals("ykt_card_pick")){
								Intent cardfind=new Intent(context,CardPickupMsgAcitivity.class);
								cardfind.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								cardfind.putExtra("msgid", bean.getMobiemsg_id());
								context.startActivity(cardfind);
								return;
							}
							else if("subsidy_notget".equals(bean.getMsg_type())){
								//补助领取
								Intent intent=new Intent(context,SubsidyActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								return;
							}
							else if("epay_pos_online_pay".equals(bean.getMsg_type())){
								// Without a refno this branch returns without opening any screen,
								// unlike an unmatched type, which falls through to MainActivity.
								if(!StringUtils.isEmpty(bean.getRefno())){
									Intent payIntent=new Intent(context,PayMentDetailActivity.class);
									payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									payIntent.putExtra("refno", bean.getRefno());
									// The bill type passed on is always the first entry of
									// AppConfig.billTypes.
									payIntent.putExtra("billtype", AppConfig.billTypes[0]);
									context.startActivity(payIntent);
								}
								return;
							}
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				try{
					// As a fallback, the shared updateIntent is turned into a launch of
					// MainActivity with click_msg set, which also changes that object for later
					// broadcasts.
					updateIntent.setClass(context, MainActivity.class);
					updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					updateIntent.putExtra("click_msg", "clicked");
					context.startActivity(updateIntent);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (message.getActionType() == 2L) {
			// 通知被清除啦。。。。
			// APP自己处理通知被清除后的相关动作
			String text ="" + message;
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// 在这里拿token
			text = message + "";
			String token = message.getToken();
		} else {
			text = message + "" + errorCode;
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		String text =  "" + message.toString();
		// Unlike the other callbacks this one has no null check, so message must be non-null.
		String customContent = message.getCustomContent();
		if (!StringUtils.isEmpty(customContent)) {
			// 如果需要更新留言列表，则添加到本地，并通知留言列表更新
			Gson gson = new Gson();
			NotificationBean notifieBona;
			try {
				notifieBona = gson.fromJson(customContent, NotificationBean.class);
				// Only custom content that parses and carries a msg_id is stored. Other messages
				// are ignored, and parse errors are printed.
				if (notifieBona != null && !StringUtils.isEmpty(notifieBona.getMsg_id())) {
					PushNewsBean pushNewsBean = new PushNewsBean();
					pushNewsBean.setTitle(message.getTitle());
					pushNewsBean.setContent(message.getContent());
					pushNewsBean.setCustomContent(customContent);
					String pattern = "yyyy-MM-dd HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(pattern);
					String dateString = sdf.format(Calendar.getInstance().getTime());
					pushNewsBean.setTime(dateString);
					pushNewsBean.setMsgId(notifieBona.getMsg_id());
					// The msg_id extra goes on the shared intent before the gid check, so it stays
					// there even when the message is then dropped.
					updateIntent.putExtra("msg_id", notifieBona.getMsg_id());


					if (StringUtils.isEmpty(AppConfig.defaultGid)) {
						UserDatabaseHelper userDB=new UserDatabaseHelper(context);
						AppConfig.defaultGid=userDB.getDefaultGid();
					}
					if (StringUtils.isEmpty(AppConfig.defaultGid)) {
						return;
					}
					UserService store = UserService.getInstance(context);
					store.save(pushNewsBean);

					// 通知MessageFrame更新
					Message msg = new Message();
					msg.what = 1;
					msg.obj = notifieBona.getMsg_id();
					MessageFrame.updateHandler.sendMessage(msg);
					context.sendBroadcast(updateIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
