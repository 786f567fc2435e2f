/*
 * Lock screen that asks for the stored gesture password. initData opens the store, retrying after
 * loading the default gid. It reads the remaining attempt count, the incoming intent and the
 * gesture password, and sends the user to login when the count is zero or no gesture is set.
 * initViews then builds a GestureContentView driven by a GestureLoginListener bound to this
 * activity, and wires the two link views. onResume reopens the store after an account switch and
 * leaves for MainActivity if the gesture password has since been cleared. Pressing back twice
 * within two seconds exits the app.
 */
package com.mirario.yunda;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DataKeys.CacheKey;
import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import com.mirario.yunda.activity.account.GestureActivity;
import com.mirario.yunda.view.gestureview.GestureContentView;
import com.mirario.yunda.view.gestureview.GestureDrawline;
import util.ActivityTracker;
import util.AppConfig;
import app.util.FileUtils;
import util.StringUtils;

import java.io.File;

public class GestureLoginActivity extends Activity implements View.OnClickListener{
	
	TextView tipText, userTipText;
	private FrameLayout gestureContainer;
	GestureContentView gestureContentView;
	private ImageView userLogo;
	private Intent loginIntent;
	String gesturePassword;
	MapKeyStore keyValueStore;
	private String gid;
	String userId;
	boolean needFinish = false;
	private View loginPwdMngView, loginPwdOtherView;
	private boolean lineVisible = true;
	
	/**
	 * Defaults to 5 and is replaced by the stored gestureTryCnt when that value parses.
	 */
	int gestureTryCount = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_login);
		ActivityTracker.addActivity(this);
		initData();
		initViews();
	}
	
	private void initData() {
		keyValueStore = MapKeyStore.getInstance(this);
		if(keyValueStore == null) {
			AppConfig.defaultGid = new UserDatabaseHelper(this).getDefaultGid();
			keyValueStore = MapKeyStore.getInstance(this);
			if(keyValueStore == null) {
				goToLogin();
				return;
			}
		}
		gid = keyValueStore.getValue(UserInfoKey.gid.toString());
		userId = keyValueStore.getValue(UserInfoKey.userid.toString());
		
		String tryCount = keyValueStore.getValue(CacheKey.gestureTryCnt.toString());
		// A missing count is stored as "5".
		if(!StringUtils.isEmpty(tryCount)) {
			try {
				gestureTryCount = Integer.parseInt(tryCount);
				// No attempts left, so the device token is cleared and a full login is required.
				if(gestureTryCount == 0) {
					keyValueStore.putValue(CacheKey.deviceToken.toString(), null);
					goToLogin();
					return;
				}
			} catch(Exception e) {
				keyValueStore.putValue(CacheKey.gestureTryCnt.toString(), "5");
			}
		} else {
			keyValueStore.putValue(CacheKey.gestureTryCnt.toString(), "5");
		}
		
		loginIntent = getIntent();
		needFinish = loginIntent.getBooleanExtra("needFinish", false);
		gesturePassword = keyValueStore.getValue(UserInfoKey.gesturePasswd.toString());
		
		if(StringUtils.isEmpty(gesturePassword)) {
			goToLogin();
		} else {
			String lineFlag = keyValueStore.getValue(UserInfoKey.gestureLineFlag.toString());
			// Only a stored "0" hides the drawn gesture line; a missing or other value keeps it
			// visible.
			if(!StringUtils.isEmpty(lineFlag) && "0".equals(lineFlag)) {
				lineVisible = false;
			}
		}
	}
	
	/**
	 * Reuses the incoming intent retargeted to LoginActivity, so its extras such as needFinish
	 * reach the login screen, and then closes this screen.
	 */
	final void goToLogin() {
		// initData may leave before the intent is read
		if(loginIntent == null) {
			loginIntent = getIntent();
		}
		loginIntent.setClass(this, LoginActivity.class);
		startActivity(loginIntent);
    	finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A different default account is active, so the store is reopened for it and its gid is
		// adopted.
		if(!AppConfig.defaultGid.equals(gid)) {
			keyValueStore = MapKeyStore.getInstance(GestureLoginActivity.this, true);
			gid = AppConfig.defaultGid;
		}
		
		gesturePassword = keyValueStore.getValue(UserInfoKey.gesturePasswd.toString());
		
		// The gesture lock was removed while this screen was hidden, so the user goes on to
		// MainActivity.
		if(StringUtils.isEmpty(gesturePassword)) {
			goToMain();
		}
	}
	
	/**
	 * Like goToLogin, it forwards the intent this activity was started with, now aimed at
	 * MainActivity.
	 */
	final void goToMain() {
		loginIntent.setClass(this, MainActivity.class);
		startActivity(loginIntent);
    	finish();
	}
	
	/**
	 * Handed to GestureContentView, which reports drawn gestures to it.
	 */
	private GestureDrawline.GestureDrawlineListener gestureListener = new GestureLoginListener(this);
	
	/**
	 * Clears tipText, so it must run after initViews has looked that view up.
	 */
	private void initGestureView() {
		gestureContentView = new GestureContentView(this, lineVisible, gestureListener);
		tipText.setText(null);
	}
	
	private void initViews() {
		tipText = (TextView) findViewById(R.id.text_tip);
		userTipText = (TextView) findViewById(R.id.text_tip_user);
		gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		loginPwdMngView = findViewById(R.id.gesture_loginpwd_mng);
		loginPwdMngView.setOnClickListener(this);
		loginPwdOtherView = findViewById(R.id.gesture_loginpwd_other);
		loginPwdOtherView.setOnClickListener(this);
		
		initGestureView();
		gestureContentView.setParentView(gestureContainer);

		userLogo = (ImageView) findViewById(R.id.login_user_logo);
		
		// The avatar file name is built from the gid. The image is set only when the file exists;
		// otherwise the layout's default picture stays.
		File logoFile = FileUtils.getImageFile(gid + "_header.jpg");
		if(logoFile != null && logoFile.exists()) {
			userLogo.setImageURI(Uri.fromFile(logoFile));
		}
	}

	@Override
	public void onClick(View v) {
		// Opens GestureActivity with fromLogin=true and leaves this screen open underneath.
		if(v == loginPwdMngView) {
			Intent intent = new Intent(GestureLoginActivity.this, GestureActivity.class);
			intent.putExtra("fromLogin", true);
			startActivity(intent);
		} else if(v == loginPwdOtherView) {
			startActivity(new Intent(GestureLoginActivity.this, LoginActivity.class));
			finish();
			keyValueStore.putValue(CacheKey.deviceToken.toString(), null);
			keyValueStore.putValue(CacheKey.gestureTryCnt.toString(), "5");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	private long lastBackPressedTime = 0;
	
	/**
	 * The first press shows a toast and records the time, and a second press within 2000 ms exits
	 * through ActivityTracker. For example, presses at 10000 and 11500 exit, while presses at
	 * 10000 and 12500 show the toast twice.
	 */
	public void handleBackPress(){
    	if(System.currentTimeMillis() - lastBackPressedTime > 2000) {
    		Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
    		lastBackPressedTime = System.currentTimeMillis();
    	} else {
    		ActivityTracker.exitApp();
    	}        	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;
    	// The back press is always consumed here, so the default back behaviour never runs on this
    	// screen.
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
    		handleBackPress();
    		result = true;
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
		return result;
    }
}
