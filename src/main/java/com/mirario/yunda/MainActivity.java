/*
 * Runs the main four-tab screen. It shows a pager of home, message, payment and account fragments
 * that the user does not swipe between, a bottom tab bar, and a top bar with a payment-type popup.
 * onCreate loads the per-user store, prepares views and fragments, and registers receivers in a
 * fixed order. onResume re-runs updateGestureLock, which uses the stored gesture password, the
 * device token and the homePressed, toGesture and lastPausedTime flags to decide whether to show
 * the gesture login. The back key, push-click intents and the message receiver all read
 * currentTab. A payment choice goes from the popup through switchPayment to the payment fragment's
 * static handler.
 */
package com.mirario.yunda;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.adapter.FramePagerAdaper;
import com.mirario.yunda.domain.LocalUserInfor;
import com.mirario.yunda.frame.AccountFrame;
import com.mirario.yunda.frame.HomeFrame;
import com.mirario.yunda.frame.MessageFrame;
import com.mirario.yunda.frame.PayMentFrame;
import com.mirario.yunda.service.UpdateService;
import com.mirario.yunda.view.MainViewPager;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import app.db.DataKeys;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import util.AppConfig;
import util.ActivityTracker;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Receiver for the list-update and new-version broadcasts, created and registered in
	 * registerMsgReceiver and unregistered in onDestroy.
	 */
	private MsgReceiver msgReceiver;

	/**
	 * Shows the unread marker and saves msgFlag "1", so initViews and updateGestureLock show the
	 * marker again when they read the store.
	 */
	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgId = intent.getStringExtra("msg_id");

			// A broadcast with no id has nothing to flag, and on the message tab (index 1) the
			// user is already looking at messages.
			if (StringUtils.isEmpty(msgId)|| currentTab == 1)
				return;

			msgCount.setVisibility(View.VISIBLE);
			session.putValue(DataKeys.CacheKey.msgFlag.toString(), "1");
		}
	}

	private MainViewPager pager;
	private List<Fragment> fragments;
	private LinearLayout homeTab, messageTab, paymentTab, accountTab;
	private ImageView homeIcon, messageIcon, paymentIcon, accountIcon;
	private TextView homeLabel, messageLabel, paymentLabel, accountLabel;
	private List<ImageView> tabIcons;
	private List<TextView> tabLabels;

	/**
	 * Static so other classes can post to this activity; each onCreate replaces it with a new
	 * MainMessageHandler.
	 */
	public static Handler handler;
	/**
	 * Per-user key/value store; updateGestureLock swaps it for a new instance when the default gid
	 * changes.
	 */
	MapKeyStore session;
	private String gid;
	View msgCount;
	private UpdateService serviceHelper;
	private View newVersionHint;
	String remoteVersion;
	private String localVersion;
	TextView appNameView;
	ImageView menuOpenIcon;
	PopupWindow popupMenu;
	private View topBar;
	private View appPaymentOption;
	private View yktPaymentOption;
	private View appPaymentImg;
	private View yktPaymentImg;
	private LocalUserInfor userInfo;
	private List<String> tabTitles;
	/**
	 * Index of the visible tab: 0 home, 1 message, 2 payment, 3 account, the same order as the
	 * fragment list and the tab views.
	 */
	int currentTab = 0;

	/**
	 * Registered by updateGestureLock only while a gesture password is stored; it receives screen
	 * on/off and close-system-dialogs broadcasts.
	 */
	private final BroadcastReceiver screenReceiver = new MainScreenReceiver(
			this);
	/**
	 * Lets updateGestureLock register screenReceiver only when it is not registered, and
	 * unregister it only when it is.
	 */
	boolean receiverRegistered = false;
	boolean homePressed = false;

	boolean toGesture;
	/**
	 * Time of the last gesture prompt or the last resume accepted inside the five-minute window.
	 */
	long lastPausedTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("home.onCreate", "onCreate");

		// If no store is available, the default gid is loaded from the user database into
		// AppConfig and getInstance is tried again; if that still returns null, login is opened
		// with need_finish_to_back.
		session = MapKeyStore.getInstance(this);

		if (session == null) {
			UserDatabaseHelper d = new UserDatabaseHelper(this);
			AppConfig.defaultGid = d.getDefaultGid();

			session = MapKeyStore.getInstance(this);
			if (session == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("need_finish_to_back", true);
				startActivity(intent);
			}
		}
		gid = session.getValue(DataKeys.UserInfoKey.gid.toString());

		// Tracked so that ActivityTracker.exitAll in exitApp also closes this activity.
		ActivityTracker.addActivity(this);

		updateGestureLock();
		setContentView(R.layout.activity_main);

		// initUserInfo loads remoteVersion, which updateNewVersionHint reads during initViews, and
		// serviceHelper must exist before initViews calls getLocalVersion.
		initUserInfo();
		serviceHelper = new UpdateService(this);
		serviceHelper.init();

		initViews();
		registerMsgReceiver();
		// Needs the pager that initViews finds.
		initFragments();
		initHandler();
	}

	/**
	 * Checks its branches in order. With a gesture password and no receiver, it registers the
	 * screen receiver. With a receiver but no password or no device token, it unregisters it. With
	 * a receiver, home pressed and no gesture screen pending, it asks for the gesture again after
	 * five minutes. With a gesture screen pending, it clears that flag. Without a receiver, it
	 * clears both flags.
	 */
	private void updateGestureLock() {
		// A different default gid means another user is active, so the store is fetched again and
		// the unread marker is set from that user's msgFlag.
		if (!AppConfig.defaultGid.equals(gid)) {
			session = MapKeyStore.getInstance(this, true);
			gid = AppConfig.defaultGid;

			String msgFlag = session
					.getValue(DataKeys.CacheKey.msgFlag.toString());
			if (!StringUtils.isEmpty(msgFlag) && "1".equals(msgFlag))
				msgCount.setVisibility(View.VISIBLE);
			else
				msgCount.setVisibility(View.INVISIBLE);
		}

		String gesturePwd = session.getValue(DataKeys.UserInfoKey.gesturePasswd
				.toString());
		String deviceToken = session
				.getValue(DataKeys.CacheKey.deviceToken.toString());

		Log.i("home.gesturePwd", !StringUtils.isEmpty(gesturePwd) + "");
		Log.i("home.temp", !StringUtils.isEmpty(deviceToken) + "");
		Log.i("home.registerFlag", receiverRegistered + "");
		Log.i("home.homePressed", homePressed + "");
		Log.i("home.toGestureFlag", toGesture + "");

		if (StringUtils.isEmpty(gesturePwd) == false && !receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(screenReceiver, filter);
			receiverRegistered = true;
		} else if (receiverRegistered && StringUtils.isEmpty(gesturePwd)) {
			unregisterReceiver(screenReceiver);
			receiverRegistered = false;
		} else if (receiverRegistered && StringUtils.isEmpty(deviceToken)) {
			unregisterReceiver(screenReceiver);
			receiverRegistered = false;
		} else if (receiverRegistered && homePressed && !toGesture) {
			// 超过5分钟需重新进行手势验证
			long pausedTime = System.currentTimeMillis();
			// The limit is 300000 ms: with lastPausedTime 1000000 and now 1300001 the gap is
			// 300001, so the gesture login opens; at 1299000 the gap is 299000 and the resume is
			// accepted.
			if (pausedTime - lastPausedTime > 5 * 60 * 1000)
				showGestureLogin();
			else {
				homePressed = false;
				lastPausedTime = pausedTime;
			}
		} else if (receiverRegistered && !homePressed && toGesture) {
			toGesture = false;
		} else if (!receiverRegistered)
		{
			homePressed = false;
			toGesture = false;
		}
	}

	@Override
	protected void onResume() {
		updateGestureLock();

		// Paired with onActivityStoped in onPause for the push library's activity tracking.
		XGPushManager.onActivityStarted(this);
		Log.i("home.onResume", "onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	/**
	 * The toGesture guard means repeated resumes open only one gesture screen until
	 * updateGestureLock clears the flag; homePressed is reset and the time stamped before the
	 * screen starts.
	 */
	final void showGestureLogin() {
		if (!toGesture) {
			Intent intent = new Intent(MainActivity.this,
					GestureLoginActivity.class);
			intent.putExtra("needFinish", true);

			homePressed = false;
			lastPausedTime = System.currentTimeMillis();
			toGesture = true;

			startActivity(intent);
		}
	}

	/**
	 * Requests permissions, then loads the user. With no user it shows an error and opens login.
	 * Otherwise it restores the saved payment type and remote version, checks the login state and
	 * reports the activation.
	 */
	private void initUserInfo() {

		checkPermissions();

		userInfo = this.session.getUserInfor();

		if (userInfo == null) {
			Toast.makeText(this,
					this.getText(R.string.qrcodeUserinfoError), Toast.LENGTH_SHORT)
					.show();

			startActivityOf(LoginActivity.class);
		} else {
			String type = session
					.getValue(DataKeys.CacheKey.payMentType.toString());

			// A stored value that is not an integer makes parseInt throw NumberFormatException.
			if (!StringUtils.isEmpty(type))
				this.paymentType = Integer.parseInt(type);

			remoteVersion = session
					.getValue(DataKeys.CacheKey.remoteVersion.toString());

			redirectIfNotLoggedIn();

			com.mirario.yunda.service.ActivationReporter.reportUserActivation(this,
					(GlobalData) getApplicationContext(), userInfo);
		}
	}

	/**
	 * Without host card emulation it only shows a toast; on Android 6.0 and later it asks for the
	 * NFC permission if that is not yet granted.
	 */
	private void checkNfc() {
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
			Toast.makeText(this, "该设备不支持虚拟校园卡", Toast.LENGTH_SHORT).show();
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.NFC) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.NFC }, 123);
				return;
			}
		}
	}

	/**
	 * If any one of the checked permissions is missing, one request goes out for the whole list,
	 * which also contains permissions that are not checked here.
	 */
	private void checkPermissions() {
		// 6.0动态权限申请
		checkNfc();
		// Android6.0+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 检查权限
			int perm_sdcard_write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int perm_sdcard_read = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			int perm_setting = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
			int perm_umount = checkSelfPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
			int perm_setprochailimit = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			int perm_camera = checkSelfPermission(Manifest.permission.CAMERA);
			int perm_wifi = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
			int perm_changenet = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
			int perm_alert = checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
			int perm_vibrate = checkSelfPermission(Manifest.permission.VIBRATE);
			int perm_call_phone = checkSelfPermission(Manifest.permission.CALL_PHONE);
			if (perm_sdcard_write != PackageManager.PERMISSION_GRANTED
					|| perm_sdcard_read != PackageManager.PERMISSION_GRANTED
					|| perm_setting != PackageManager.PERMISSION_GRANTED
					|| perm_umount != PackageManager.PERMISSION_GRANTED
					|| perm_setting != PackageManager.PERMISSION_GRANTED
					|| perm_setprochailimit != PackageManager.PERMISSION_GRANTED
					|| perm_camera != PackageManager.PERMISSION_GRANTED
					|| perm_wifi != PackageManager.PERMISSION_GRANTED
					|| perm_changenet != PackageManager.PERMISSION_GRANTED
					|| perm_alert != PackageManager.PERMISSION_GRANTED
					|| perm_vibrate != PackageManager.PERMISSION_GRANTED
					|| perm_call_phone != PackageManager.PERMISSION_GRANTED) {
				// 申请权限
				ActivityCompat
						.requestPermissions(
								this,
								new String[] {
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_SETTINGS,
										Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
										Manifest.permission.READ_PHONE_STATE,
										Manifest.permission.CAMERA,
										Manifest.permission.ACCESS_WIFI_STATE,
										Manifest.permission.CHANGE_NETWORK_STATE,
										Manifest.permission.SYSTEM_ALERT_WINDOW,
										Manifest.permission.VIBRATE,
										Manifest.permission.WAKE_LOCK,
										Manifest.permission.GET_TASKS,
										"com.android.launcher.permission.UNINSTALL_SHORTCUT",
										"com.android.launcher.permission.INSTALL_SHORTCUT",
										Manifest.permission.GET_ACCOUNTS,
										Manifest.permission.READ_LOGS,
										Manifest.permission.BROADCAST_STICKY,
										Manifest.permission.CALL_PHONE },
								123);

			}
		}
	}

	/**
	 * A missing device token or server URL counts as not logged in: the token is cleared and login
	 * opens with need_finish_to_back.
	 */
	private void redirectIfNotLoggedIn() {
		if (StringUtils.isEmpty(session
				.getValue(DataKeys.CacheKey.deviceToken.toString()))
				|| StringUtils.isEmpty(AppConfig.serverUrl)) {

			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("need_finish_to_back", true);

			session.putValue(DataKeys.CacheKey.deviceToken.toString(),
					null);
			startActivity(intent);
		}
	}

	/**
	 * Finds the tab and top-bar views and binds one TabClickListener per index 0–3. It fills
	 * tabIcons and tabLabels in that same order, which selectTab relies on. Home starts selected
	 * and the top bar hidden, the same state selectTab(0) produces.
	 */
	private void initViews() {
		pager = (MainViewPager) findViewById(R.id.tabpager);
		pager.setScanScroll(false);

		homeTab = (LinearLayout) findViewById(R.id.lay_home);
		messageTab = (LinearLayout) findViewById(R.id.lay_message);
		paymentTab = (LinearLayout) findViewById(R.id.lay_payment);
		accountTab = (LinearLayout) findViewById(R.id.lay_account);

		appNameView = (TextView) findViewById(R.id.main_app_name);
		appNameView.setOnClickListener(this);

		TabClickListener t1 = new TabClickListener(0);
		TabClickListener t2 = new TabClickListener(1);
		TabClickListener t3 = new TabClickListener(2);
		TabClickListener t4 = new TabClickListener(3);

		homeTab.setOnClickListener(t1);
		messageTab.setOnClickListener(t2);
		paymentTab.setOnClickListener(t3);
		accountTab.setOnClickListener(t4);

		homeIcon = (ImageView) findViewById(R.id.img_home);
		homeIcon.setSelected(true);
		messageIcon = (ImageView) findViewById(R.id.img_message);
		paymentIcon = (ImageView) findViewById(R.id.img_payment);
		accountIcon = (ImageView) findViewById(R.id.img_account);

		tabIcons = new ArrayList<>();
		tabIcons.add(homeIcon);
		tabIcons.add(messageIcon);
		tabIcons.add(paymentIcon);
		tabIcons.add(accountIcon);

		homeLabel = (TextView) findViewById(R.id.txt_home);
		homeLabel.setSelected(true);
		messageLabel = (TextView) findViewById(R.id.txt_message);
		paymentLabel = (TextView) findViewById(R.id.txt_payment);
		accountLabel = (TextView) findViewById(R.id.txt_account);

		tabLabels = new ArrayList<>();
		tabLabels.add(homeLabel);
		tabLabels.add(messageLabel);
		tabLabels.add(paymentLabel);
		tabLabels.add(accountLabel);

		msgCount = (View) findViewById(R.id.msg_cnt);
		newVersionHint = findViewById(R.id.new_version_hint);

		String msgFlag = session
				.getValue(DataKeys.CacheKey.msgFlag.toString());

		if (!StringUtils.isEmpty(msgFlag) && "1".equals(msgFlag))
			msgCount.setVisibility(View.VISIBLE);
		else
			msgCount.setVisibility(View.INVISIBLE);

		// Uses serviceHelper, which onCreate creates before calling this method.
		localVersion = serviceHelper.getLocalVersion();

		updateNewVersionHint();
		menuOpenIcon = (ImageView) findViewById(R.id.top_menu_open_down);
		menuOpenIcon.setOnClickListener(this);
		topBar = findViewById(R.id.top_bar);

		topBar.setVisibility(View.GONE);
	}

	/**
	 * The hint is shown only when both versions are non-empty and compareVersions returns a
	 * negative value for local against remote; otherwise it stays hidden.
	 */
	final void updateNewVersionHint() {
		newVersionHint.setVisibility(View.INVISIBLE);

		if (!StringUtils.isEmpty(remoteVersion)
				&& !StringUtils.isEmpty(localVersion)
				&& StringUtils.compareVersions(localVersion, remoteVersion) < 0)
			newVersionHint.setVisibility(View.VISIBLE);
	}

	/**
	 * The order of the list must match the tab indices used by TabClickListener and selectTab. The
	 * adapter gets the pager, the list and a MainPageChangeListener built with this activity.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();

		HomeFrame homeFrame = new HomeFrame();
		MessageFrame messageFrame = new MessageFrame();
		PayMentFrame paymentFrame = new PayMentFrame();
		AccountFrame accountFrame = new AccountFrame();

		fragments.add(homeFrame);
		fragments.add(messageFrame);
		fragments.add(paymentFrame);
		fragments.add(accountFrame);

		FramePagerAdaper fadapter = new FramePagerAdaper(
				getSupportFragmentManager(), pager, fragments);
		MainPageChangeListener fpaListener = new MainPageChangeListener(this);
		fadapter.setListener(fpaListener);
	}

	/**
	 * Marks only the tab at index as selected, hides the top bar on home (0) and shows it on any
	 * other tab; an index outside 0–3 leaves every tab unselected.
	 */
	void selectTab(int index) {
		for (int i = 0; i < tabIcons.size(); i++) {
			if (i == index) {
				tabIcons.get(i).setSelected(true);
				tabLabels.get(i).setSelected(true);
			} else {
				tabIcons.get(i).setSelected(false);
				tabLabels.get(i).setSelected(false);
			}
		}

		if (index == 0) {
			topBar.setVisibility(View.GONE);
		} else {
			if (topBar.getVisibility() == View.GONE)
				topBar.setVisibility(View.VISIBLE);
		}
	}

	public class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Passing false switches the page without the scroll animation.
			pager.setCurrentItem(index, false);
		}
	}

	/**
	 * 0 for the app option and 1 for the ykt option, as picked in the popup; showPaymentPopup
	 * marks the matching option.
	 */
	private int paymentType = 0;

	@Override
	public void onClick(View v) {
		// The arrow icon, and the app name only on the payment tab (index 2), toggle the popup; it
		// is built on first use and reused after that.
		if (v == menuOpenIcon) {
			menuOpenIcon.setImageResource(R.drawable.iconfont_selectup);

			// 快速交易
			if (popupMenu == null) {
				showPaymentPopup();
			} else {
				// 显示或隐藏popupMenu
				if (popupMenu.isShowing())
					popupMenu.dismiss();
				else
					popupMenu.showAsDropDown(topBar, 0, 0);
			}
		} else if (v == appNameView) {
			if (currentTab == 2) {
				menuOpenIcon.setImageResource(R.drawable.iconfont_selectup);
				// 快速交易
				if (popupMenu == null) {
					showPaymentPopup();
				} else {
					// 显示或隐藏popupMenu
					if (popupMenu.isShowing())
						popupMenu.dismiss();
					else
						popupMenu.showAsDropDown(topBar, 0, 0);
				}
			}
		} else if (v == appPaymentOption) {
			yktPaymentImg.setVisibility(View.INVISIBLE);
			appPaymentImg.setVisibility(View.VISIBLE);

			switchPayment(0);
		} else if (v == yktPaymentOption) {
			yktPaymentImg.setVisibility(View.VISIBLE);
			appPaymentImg.setVisibility(View.INVISIBLE);

			switchPayment(1);
		}
	}

	/**
	 * Closes the popup, keeps the type, shows its name from AppConfig.paymentTypeNames (indexed by
	 * type) and sends what=1 with the type to PayMentFrame.typeHandler, which must already be set.
	 */
	private void switchPayment(int type) {
		if ((popupMenu != null) && popupMenu.isShowing())
			popupMenu.dismiss();

		paymentType = type;
		appNameView.setText(AppConfig.paymentTypeNames[type]);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = type;
		PayMentFrame.typeHandler.sendMessage(msg);
	}

	private void startActivityOf(Class target) {
		Intent intent = new Intent(this, target);
		startActivity(intent);
	}

	private long lastBackPress = 0;

	/**
	 * A press more than 2000 ms after the previous one only shows a toast and records the time;
	 * lastBackPress starts at 0, so the first press always just toasts. Presses at t and t+1500 ms
	 * exit; t and t+2500 ms only toast again. Exiting reports the quit, waits one second and
	 * closes all tracked activities.
	 */
	public void exitApp() {
		if (System.currentTimeMillis() - lastBackPress > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			lastBackPress = System.currentTimeMillis();
		} else {
			com.mirario.yunda.service.ActivationReporter.reportQuit(this,
					(GlobalData) getApplicationContext(), userInfo);

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			ActivityTracker.exitAll();
		}
	}

	/**
	 * Back first closes an open popup, then returns to the home tab from any other tab, and calls
	 * exitApp only on home; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 菜单悬浮层打开时后退关闭悬浮层
			if ((popupMenu != null) && popupMenu.isShowing()) {
				popupMenu.dismiss();
				b = true;
			} else {
				// 非首页按后退返回首页
				if (currentTab != 0) {
					pager.setCurrentItem(0, false);
					currentTab = 0;
					b = true;
				} else {
					exitApp();
					b = true;
				}
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the tracker and unregisters msgReceiver.
		ActivityTracker.removeActivity(this);
		unregisterReceiver(msgReceiver);
		receiverRegistered = false;

		super.onDestroy();
	}

	/**
	 * Inflates the payment chooser and wires both options to onClick. It marks the current
	 * paymentType (1 marks ykt, any other value marks app) and shows a full-size, focusable popup
	 * below the top bar. The touch and dismiss listeners are built with this activity.
	 */
	public void showPaymentPopup() {
		View popupView = getLayoutInflater().inflate(
				R.layout.choose_payment_type, null, false);

		appPaymentOption = popupView.findViewById(R.id.app_payment);
		yktPaymentOption = popupView.findViewById(R.id.ykt_payment);

		appPaymentOption.setOnClickListener(this);
		yktPaymentOption.setOnClickListener(this);

		appPaymentImg = popupView.findViewById(R.id.app_payment_img);
		yktPaymentImg = popupView.findViewById(R.id.ykt_payment_img);

		if (paymentType == 1) {
			yktPaymentImg.setVisibility(View.VISIBLE);
			appPaymentImg.setVisibility(View.INVISIBLE);
		} else {
			yktPaymentImg.setVisibility(View.INVISIBLE);
			appPaymentImg.setVisibility(View.VISIBLE);
		}

		popupMenu = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupMenu.setOutsideTouchable(true);
		popupView.setOnTouchListener(new MainTouchDismissListener(this));
		popupMenu.setOnDismissListener(new MainPopupDismissListener(this));

		// A transparent background drawable, as set on the popup window.
		ColorDrawable dw = new ColorDrawable(0x0000);
		// 设置弹出窗体的背景
		popupMenu.setBackgroundDrawable(dw);

		popupMenu.update();
		popupMenu.showAsDropDown(topBar, 0, 0);

	}

	// 当activity已经运行在后台时，有通知被点击，便跳转到当前Activity，可以在onNewIntent获取传递过来的Intent
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);

		// Only an intent carrying click_msg switches to the message tab; the intent is stored with
		// setIntent first so getIntent returns it.
		String msgId = intent.getStringExtra("click_msg");

		if (StringUtils.isEmpty(msgId))
			return;

		if (currentTab != 1) {
			pager.setCurrentItem(1, false);
			currentTab = 1;
		}
	}

	/**
	 * Listens for the two broadcast actions and, when a gid exists, registers push with the gid as
	 * account and debug logging on.
	 */
	private void registerMsgReceiver() {
		msgReceiver = new MsgReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mirario.ecampuspay.activity.UPDATE_LISTVIEW");
		filter.addAction("com.mirario.ecampuspay.activity.NEW_VERSION");
		registerReceiver(msgReceiver, filter);

		if (!StringUtils.isEmpty(gid)) {
			// 注册信鸽推送消息
			XGPushConfig.enableDebug(this, true);
			XGPushManager.registerPush(getApplicationContext(), gid);
		}

	}

	private void initHandler() {
		handler = new MainMessageHandler(this);
	}

	/**
	 * Consumes a touch-down that StringUtils.isFastDoubleClick flags, so a tap that comes too
	 * quickly does not reach the views; other events pass through.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (StringUtils.isFastDoubleClick()) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
