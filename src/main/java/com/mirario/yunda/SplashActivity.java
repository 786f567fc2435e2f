/*
 * Startup router that picks the first screen from stored state. Any guide flag other than "1"
 * opens the guide. A missing default gid, key store, device token, school URL or gid opens login.
 * Otherwise gesture login or the main screen opens. Along the way it saves the current device id
 * as uid, loads the saved session values into AppConfig, holds an encoded value built from gid and
 * device token, and requests a fresh server URL. Each path starts one activity and finishes this
 * one.
 */
package com.mirario.yunda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import payment.util.Base64Codec;
import app.db.DataKeys;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.DeviceIdProvider;
import util.StringUtils;
import app.util.ValueHolder;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivity extends Activity {

	private String deviceToken;

	MapKeyStore keyValueMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashReport.initCrashReport(getApplicationContext(), "", false);

		setContentView(R.layout.activity_splash);

		UserDatabaseHelper mUserDb = new UserDatabaseHelper(this);
		String showFlag = mUserDb.getShowedFlag();
		if (StringUtils.isEmpty(showFlag) || !"1".equals(showFlag)) {
			startActivityAndFinish(GuideActivity.class);
			// Each route returns at once, because finish() does not stop the rest of onCreate from
			// running.
			return;
		}
		String defaultGid = mUserDb.getDefaultGid();
		if (StringUtils.isEmpty(defaultGid)) {
			startActivityAndFinish(LoginActivity.class);
			return;
		}
		// If the stored gid is found later, it overwrites this value.
		AppConfig.defaultGid = defaultGid;

		keyValueMap = MapKeyStore.getInstance(this);
		if (keyValueMap == null) {
			startActivityAndFinish(LoginActivity.class);
			return;
		}

		String uid = keyValueMap.getValue(DataKeys.UserInfoKey.uid.toString());
		DeviceIdProvider deviceInfo = new DeviceIdProvider(this);
		String imei = deviceInfo.getDeviceId().toString();
		// When the stored uid is missing or differs from the current device id, the device id is
		// saved in its place.
		if (StringUtils.isEmpty(uid) || !uid.equals(imei)) {
			keyValueMap.putValue(DataKeys.UserInfoKey.uid.toString(), imei);
		}

		deviceToken = keyValueMap.getValue(DataKeys.CacheKey.deviceToken.toString());
		String serverUrl = keyValueMap.getValue(DataKeys.CacheKey.schoolURL.toString());
		String gid = keyValueMap.getValue(DataKeys.UserInfoKey.gid.toString());
		// A session needs all three of device token, school URL and gid. Missing any one forces a
		// fresh login.
		if (StringUtils.isEmpty(deviceToken) || StringUtils.isEmpty(serverUrl) || StringUtils.isEmpty(gid)) {
			startActivityAndFinish(LoginActivity.class);
			return;
		}
		String secretkey = keyValueMap.getValue(DataKeys.UserInfoKey.secretkey.toString());
		AppConfig.schoolCode = keyValueMap.getValue(DataKeys.UserInfoKey.schoolcode.toString());
		AppConfig.uid = uid;
		AppConfig.secretKey = secretkey;
		AppConfig.rsaPublic = keyValueMap.getValue(DataKeys.UserInfoKey.rsapbulic.toString());
		AppConfig.defaultGid = gid;
		AppConfig.userId = keyValueMap.getValue(DataKeys.UserInfoKey.userid.toString());
		// gid and device token are joined, turned into bytes with the default charset, encoded
		// with Base64Codec and held in ValueHolder.
		ValueHolder.setValue(Base64Codec.encodeToString((gid + "" + deviceToken).getBytes()));
		// The stored URL is set first so requests work right away. ServerUrlCallback may replace
		// it when the fetch answers.
		AppConfig.serverUrl = serverUrl;
		fetchServerUrl();

		String gestureFlag = keyValueMap.getValue(DataKeys.UserInfoKey.gestureFlag.toString());
		String gesturepwd = keyValueMap.getValue(DataKeys.UserInfoKey.gesturePasswd.toString());

		// Gesture login is used only when the gesture flag is "1" and a gesture password is saved.
		// Otherwise the main screen opens directly.
		if ("1".equals(gestureFlag) && !StringUtils.isEmpty(gesturepwd)) {
			startActivityAndFinish(GestureLoginActivity.class);
		} else {
			startActivityAndFinish(MainActivity.class);
		}
	}

	private void startActivityAndFinish(Class<?> targetClass) {
		Intent intent = new Intent(this, targetClass);
		this.startActivity(intent);
		finish();
	}

	/**
	 * Skipped when no school code is saved or no network is available. The reply only updates
	 * AppConfig and the store, through ServerUrlCallback.
	 */
	private void fetchServerUrl() {
		String schoolcode = keyValueMap.getValue(DataKeys.UserInfoKey.schoolcode.toString());
		if (StringUtils.isEmpty(schoolcode)) {
			return;
		}
		if (!StringUtils.isNetworkAvailable(this)) {
			return;
		}
		NetworkHandlerFactory httpClient = NetworkHandlerFactory.getInstance();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("schoolcode", schoolcode));
		httpClient.post("https://app.campus.example/epay/services/common/getserverurl", nameValuePairs, 30, new ServerUrlCallback(this));
	}
}
