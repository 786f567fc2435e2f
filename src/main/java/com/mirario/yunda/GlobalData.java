/*
 * Application subclass holding process-wide state: the current LocalUserInfor, kept through a
 * getter and setter, and a public globalValue string. Its startup hook calls an empty
 * initialisation method.
 */
package com.mirario.yunda;

import android.app.Application;

import com.mirario.yunda.domain.LocalUserInfor;

public class GlobalData extends Application {
	private LocalUserInfor userInfo;
	
	public String globalValue;

	public LocalUserInfor getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LocalUserInfor userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initGlobals();
	}
	
	private void initGlobals() {

	}
}
