package com.mirario.yunda;

import android.app.Application;

import model.UserInfo;

public class GlobalData extends Application {
	private UserInfo userInfo;
	
	public String globalValue;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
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
