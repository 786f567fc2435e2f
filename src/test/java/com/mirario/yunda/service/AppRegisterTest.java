/*
 * Sends the refresh broadcast to the application and expects WxPayApi's registration count to rise
 * by exactly one. Reading the count first keeps the test independent of registrations made at
 * startup.
 */
package com.mirario.yunda.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirario.yunda.App;

import wxapi.WxPayApi;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

	@Test
	public void weChatRefreshBroadcastRegistersTheAppAgain() {
		int before = WxPayApi.getRegistrations();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		App.waitUntil(() -> WxPayApi.getRegistrations() > before);
		assertEquals(before + 1, WxPayApi.getRegistrations());
	}
}
