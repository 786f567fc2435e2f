/*
 * On every broadcast it receives, it gets an API object from WxPayApiFactory, passing the context
 * and a null second argument, and calls registerApp on that object.
 */
package com.mirario.yunda.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wxapi.WxPayApiFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WxPayApiFactory.getApi(context, null).registerApp("");
	}
}
