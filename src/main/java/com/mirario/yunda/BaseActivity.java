/*
 * Base activity for the app's screens. On create it fetches the network handler, opens the
 * per-user key-value store and registers the activity with ActivityTracker. It registers a
 * screen-off, screen-on and Home-key receiver only while both a gesture password and a device
 * token are stored. registerRevicer runs on every onResume and brings that registration in line
 * with the stored values. It also sends the user to GestureLoginActivity once the Home key was
 * pressed more than five minutes earlier. isUnregister, homePressed, homeKeyPressedTime and
 * toGestureFlag hold the shared state read by onCreate, onResume, toGestureLogin and onDestroy;
 * this class itself only ever clears homePressed.
 */
package com.mirario.yunda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.db.DataKeys.CacheKey;
import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import app.util.ValueHolder;
import util.StringUtils;
import com.mirario.yunda.view.LoadingDialog;

public class BaseActivity extends Activity {
	
	protected NetworkHandlerFactory networkHandler;
	
	/**
	 * True while mBatInfoReceiver is not registered. Every register and unregister call checks it
	 * first, because unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	boolean isUnregister = true;
	/**
	 * Time in milliseconds, compared with the five-minute window in registerRevicer.
	 */
	long homeKeyPressedTime = 0;
	boolean homePressed = false;
	public MapKeyStore keyValueMapDao;
	public LoadingDialog progressDialog;
	public String gid;
    protected NetworkInfo.State mobile;
    protected NetworkInfo.State wifi;
    private IntentFilter filter;
    /**
     * One receiver instance per activity. The same object must be passed to both registerReceiver
     * and unregisterReceiver.
     */
    private final BroadcastReceiver mBatInfoReceiver = new ScreenReceiver(this);
    protected GlobalData _globalData;
    /**
     * Set when the gesture screen is launched so toGestureLogin cannot start it twice. It is
     * cleared on the next resume that has no pending Home press.
     */
    boolean toGestureFlag;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		if(networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}
		
		keyValueMapDao = MapKeyStore.getInstance(this);
		// The store can be unavailable before a default gid is known. The gid is loaded from the
		// database into AppConfig and the lookup is tried again, but it may still fail, hence the
		// null check below.
		if(keyValueMapDao == null) {
			AppConfig.defaultGid = new UserDatabaseHelper(this).getDefaultGid();
			keyValueMapDao = MapKeyStore.getInstance(this);
		}
		if(keyValueMapDao != null) {
			String gesturePwd = keyValueMapDao.getValue(UserInfoKey.gesturePasswd.toString());
			String deviceToken = keyValueMapDao.getValue(CacheKey.deviceToken.toString());
			gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
			
			// The lock receiver is only needed when a gesture lock is set up and the user holds a
			// device token.
			if(!StringUtils.isEmpty(gesturePwd) && !StringUtils.isEmpty(deviceToken)) {
				
				filter = new IntentFilter();
			    filter.addAction(Intent.ACTION_SCREEN_OFF);//屏幕off
			    filter.addAction(Intent.ACTION_SCREEN_ON);//屏幕on
			    filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//监听Home键
				registerReceiver(mBatInfoReceiver, filter);
				isUnregister = false;
			}
		}
		
		// Assumes the manifest's application class is GlobalData; any other class would throw
		// ClassCastException here.
		_globalData = (GlobalData) getApplication();
    	ActivityTracker.addActivity(this);
    }
    
    /**
     * Returns true only when both the stored device token and ValueHolder's value are non-empty.
     * Otherwise it redirects to login and returns false. With no store it returns false without
     * redirecting.
     */
    protected boolean checkLogin() {
		if(keyValueMapDao != null) {
			String deviceToken = keyValueMapDao.getValue(CacheKey.deviceToken.toString());
			if(!StringUtils.isEmpty(deviceToken) && !StringUtils.isEmpty(ValueHolder.getValue())) {
				return true;
			} else {
				switchToLogin();
				return false;
			}
		}
		return false;
	}
    
    /**
     * The branches are tested in order and only the first match runs. It registers when the lock
     * is configured and the receiver is off, and unregisters when the token or the gesture
     * password has been removed. It decides whether to lock after a Home press. It clears
     * toGestureFlag after returning from the gesture screen.
     */
    public void registerRevicer(){
    	if(keyValueMapDao != null) {
    		String gesturePwd = keyValueMapDao.getValue(UserInfoKey.gesturePasswd.toString());
    		String deviceToken = keyValueMapDao.getValue(CacheKey.deviceToken.toString());
    		Log.i("bas.isUnregister", isUnregister + "");
    		Log.i("bas.homePressed", homePressed + "");
    		Log.i("bas.toGestureFlag", toGestureFlag + "");
    		if(!StringUtils.isEmpty(gesturePwd) && isUnregister && !StringUtils.isEmpty(deviceToken)) {
    			filter = new IntentFilter();
			    filter.addAction(Intent.ACTION_SCREEN_OFF);//屏幕off
			    filter.addAction(Intent.ACTION_SCREEN_ON);//屏幕on
			    filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//监听Home键
    			registerReceiver(mBatInfoReceiver, filter);
    			isUnregister = false;
    		} else if(StringUtils.isEmpty(deviceToken) && !isUnregister){
    			unregisterReceiver(mBatInfoReceiver);
    			isUnregister = true;
    		} else if(StringUtils.isEmpty(gesturePwd) && !isUnregister){
    			unregisterReceiver(mBatInfoReceiver);
    			isUnregister = true;
    		} else if(!isUnregister && homePressed && !toGestureFlag) {
    			long currentTime = System.currentTimeMillis();
    			// 5*60*1000 = 300000 ms. With a Home press at t, a resume at t+200000 only
    			// restarts the timer, while a resume at t+310000 opens gesture login.
    			if(currentTime - homeKeyPressedTime > 5*60*1000) {
    				toGestureLogin();
    			} else {
    				homePressed = false;
    				homeKeyPressedTime = currentTime;
    			}
    		} else if(!isUnregister && !homePressed && toGestureFlag) {
    			toGestureFlag = false;
    		} else if(isUnregister){
    			homePressed = false;
    			toGestureFlag = false;
    		}
    	}
    }
    
    /**
     * Stores the mobile and Wi-Fi states in fields. A null NetworkInfo, such as a device without
     * that radio, becomes UNKNOWN.
     */
    public void getPhoneNetworkState(){
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
		wifi = wifiInfo == null ? NetworkInfo.State.UNKNOWN : wifiInfo.getState();
	}
    
	@Override
	protected void onResume() {
		// The default account changed while this activity was in the background, so the store is
		// reopened with the forcing flag and gid is reloaded before the receiver is reconciled.
		if(AppConfig.defaultGid != null && !AppConfig.defaultGid.equals(gid)) {
			keyValueMapDao = MapKeyStore.getInstance(this, true);
			gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		}
		registerRevicer();
		super.onResume();
		
	}
    
    /**
     * Clears homePressed and stamps the time before starting the screen, so the next onResume does
     * not trigger the lock again. needFinish=true is passed to GestureLoginActivity.
     */
    final void toGestureLogin() {
    	if(!toGestureFlag) {
    		Intent gesturePwdIntent = new Intent(this, GestureLoginActivity.class);;
        	gesturePwdIntent.putExtra("needFinish", true);
			homePressed = false;
			homeKeyPressedTime = System.currentTimeMillis();
			toGestureFlag = true;
        	startActivity(gesturePwdIntent);
    	}
    }
	
	public void onScreenOff() {
    }
	
	public void hiddenInput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
		    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN it hides the keyboard when the touch lands outside the focused EditText,
		// then dispatches normally. Other actions go to the window first and fall back to
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (isShouldHideInput(v, ev)) {
	        	hiddenInput();
	        }
	        return super.dispatchTouchEvent(ev);
	    }
	    if (getWindow().superDispatchTouchEvent(ev)) {
	        return true;
	    }
	    return onTouchEvent(ev);
	}

	
	/**
	 * Compares the touch point with the view's rectangle in window coordinates, using strict
	 * bounds so edge pixels count as outside. For an EditText at (0,100) sized 300x50, a touch at
	 * (150,120) returns false and one at (150,200) returns true. A null or non-EditText view
	 * returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
	    if (v != null && (v instanceof EditText)) {
	        int[] leftTop = {0, 0};
	        v.getLocationInWindow(leftTop);
	        int left = leftTop[0];
	        int top = leftTop[1];
	        int bottom = top + v.getHeight();
	        int right = left + v.getWidth();
	        if (event.getX() > left && event.getX() < right
	                && event.getY() > top && event.getY() < bottom) {
	             return false;  // 点击EditText的事件，忽略它。
	        } else {
	             return true; // 软键盘区域，应该隐藏。
	        }
	    }
	    return false;
	}
	
	/**
	 * Can be called repeatedly; it only unregisters when the receiver is registered.
	 */
	public void unRegistReceive() {
		if(!isUnregister) {
			unregisterReceiver(mBatInfoReceiver);
			isUnregister = true;
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityTracker.removeActivity(this);
    	// filter is non-null only after this instance has registered the receiver.
    	if(filter != null && !isUnregister) {
			unregisterReceiver(mBatInfoReceiver);
			isUnregister = true;
		}
    	if(keyValueMapDao != null) {
    		String gesturePwd = keyValueMapDao.getValue(UserInfoKey.gesturePasswd.toString());
    		String deviceToken = keyValueMapDao.getValue(CacheKey.deviceToken.toString());
    		if(!StringUtils.isEmpty(gesturePwd) && StringUtils.isEmpty(deviceToken) && !isUnregister) {
    			unregisterReceiver(mBatInfoReceiver);
    			isUnregister = true;
    		}
    	}
    }

    public void switchTo(Class activity) {
    	Intent intent = new Intent(this, activity);
    	startActivity(intent);
    }
    
    public void switchTo(Class activity, Bundle bundle) {
    	Intent intent = new Intent(this, activity);
    	intent.putExtras(bundle);
    	startActivity(intent);
    }
    
    /**
     * Clears the stored device token before opening LoginActivity, so later checkLogin calls treat
     * the user as logged out. This activity is not finished.
     */
    public void switchToLogin() {
		Toast.makeText(this, "用户认证已过期，请重新登录", Toast.LENGTH_SHORT).show();
    	Intent intent = new Intent(this, LoginActivity.class);
    	intent.putExtra("need_finish_to_back", true);
    	if(keyValueMapDao != null) {
    		keyValueMapDao.putValue(CacheKey.deviceToken.toString(), null);
    	}
    	startActivity(intent);
    }
    
    public void showSimpleMessageDialog(String message) {
    	// Skipped while finishing, because showing a dialog on a closing activity leaks its
    	// window.
    	if(!this.isFinishing()) {
	    	new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", null).setMessage(message).show();
    	}
    }
    
    protected void showSimpleMessageDialogWithTitle(String title, String message) {
    	new AlertDialog.Builder(this).setTitle(title).setNegativeButton("", null).setMessage(message).show();
    }
}
