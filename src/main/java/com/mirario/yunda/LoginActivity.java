/*
 * Runs the sign-in screen: on creation it reads the saved account from the key store, asks for
 * runtime permissions and binds the input views. On each resume it decides whether a school
 * address is already known and fills in the saved user id and header picture. A sign-in tap checks
 * the inputs, then either looks up the school by code or starts the two-step device and auth login
 * through NetworkHandlerFactory. The network methods share one loading dialog, the cancelled flag
 * and the static loading flag, and the callback and listener objects receive this activity to
 * report back.
 */
package com.mirario.yunda;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.activity.account.PwdForgetActivity;
import com.mirario.yunda.bean.SchoolBean;
import com.mirario.yunda.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.NetworkHandlerFactory;
import app.db.DataKeys;
import app.db.MapKeyStore;
import util.AppConfig;
import util.ActivityTracker;
import util.DeviceIdProvider;
import app.util.FileUtils;
import util.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A login screen that offers login via user id/password.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Read from the "need_finish_to_back" intent extra in loadAccount; when true it stops the
	 * first-use dialog from being shown.
	 */
	boolean needFinish = false;

	// UI references.
	private EditText userInput;
	private EditText pwdInput;

	private View registView;
	private View schoolLayout;
	private View $ForgetPwdView;// 忘记密码

	TextView schoolName;

	private Button signInButton;

	private ImageView userLogo;

	String userName;
	private String password;
	/**
	 * Holds the stored uid, or a device UUID from DeviceIdProvider when none is stored, and is
	 * sent as "uid" by authLogin.
	 */
	String uid;
	String gid;
	String schoolCode;
	String schoolUrl;

	SchoolBean selectedSchool;
	String selectedSchoolName;
	String[] schoolNames;
	/**
	 * Index of the item shown as checked when showSchoolChoice passes schoolNames to
	 * setSingleChoiceItems.
	 */
	int selectedSchoolIndex = 13;

	List<SchoolBean> schoolList;


	String savedUserId, schoolId;

	LoadingDialog loadingDialog;

	/**
	 * Static, so it is shared by every instance of this activity; querySchools and
	 * querySchoolByCode return at once while it is true, which stops a second school request from
	 * starting. deviceLogin does not check it.
	 */
	static boolean loading;
	/**
	 * Set back to false before every request starts.
	 */
	boolean cancelled;

	// 用于检测两次按下Back键的间隔。
	private long lastBackPressTime = 0;

	/**
	 * loadAccount runs before bindViews, and onResume (refreshView) always follows onCreate, so
	 * the views are bound before refreshView uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_red);
		ActivityTracker.addActivity(this);
		loadAccount();
		bindViews();
	}

	/**
	 * 获取保存的账号信息
	 */
	MapKeyStore accountStore;

	/**
	 * Each stored value stays null when the store is null or holds no entry, and the
	 * StringUtils.isEmpty checks below treat that case as empty.
	 */
	private void loadAccount() {
		checkPermissions();
		accountStore = MapKeyStore.getInstance(this, true);


		if (accountStore != null) {
			savedUserId = accountStore.getValue(DataKeys.UserInfoKey.userid.toString());
			uid = accountStore.getValue(DataKeys.UserInfoKey.uid.toString());
			gid = accountStore.getValue(DataKeys.UserInfoKey.gid.toString());
			schoolCode = accountStore.getValue(DataKeys.UserInfoKey.schoolcode.toString());
			schoolUrl = accountStore.getValue(DataKeys.CacheKey.schoolURL.toString());
		}

		// When no uid was stored, a device UUID is used so that authLogin always has a uid to
		// send.
		if (StringUtils.isEmpty(uid)) {
			DeviceIdProvider provider = new DeviceIdProvider(this);
			uid = provider.getDeviceUuid().toString();
		}

		Intent intent = getIntent();
		if (intent != null) {
			needFinish = intent.getBooleanExtra("need_finish_to_back", false);
		}

		// Clears the loaded school code, so the code-and-URL check in refreshView fails unless
		// schoolCode is set again before then.
		schoolCode = "";


		// The first-use dialog appears only when there is no saved user id, no gid and the caller
		// did not ask for need_finish_to_back.
		if (StringUtils.isEmpty(savedUserId) && StringUtils.isEmpty(gid) && !needFinish) {
			showMessageDialog("首次使用需开通账户");
		}
	}

	// Android6.0 动态权限获取
	private void checkPermissions() {
		// Android 6.0 添加动态请求权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionLocationManager = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int persimmionTos = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

			int permissionSystemSettings = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
			int permissionManagerOwnStorage = checkSelfPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);

			int permissionReadPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);// 获取设备信息
			int permissionCameraScan = checkSelfPermission(Manifest.permission.CAMERA);

			int permissionWifi = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);// wifi权限
			int permissionWifiChange = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);

			int permissionSystemTosAlert = checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
			int permissionTosHardwareOne = checkSelfPermission(Manifest.permission.VIBRATE);

			int phonecall = checkSelfPermission(Manifest.permission.CALL_PHONE);// 拨打电话权限

			// Any single missing permission is enough to make the whole list below be requested.
			if (permissionLocationManager != PackageManager.PERMISSION_GRANTED ||
					persimmionTos != PackageManager.PERMISSION_GRANTED ||
					permissionSystemSettings != PackageManager.PERMISSION_GRANTED ||
					permissionManagerOwnStorage != PackageManager.PERMISSION_GRANTED ||
					permissionSystemSettings != PackageManager.PERMISSION_GRANTED ||
					permissionReadPhoneState != PackageManager.PERMISSION_GRANTED ||
					permissionCameraScan != PackageManager.PERMISSION_GRANTED ||
					permissionWifi != PackageManager.PERMISSION_GRANTED ||
					permissionWifiChange != PackageManager.PERMISSION_GRANTED ||
					permissionSystemTosAlert != PackageManager.PERMISSION_GRANTED ||
					permissionTosHardwareOne != PackageManager.PERMISSION_GRANTED ||
					phonecall != PackageManager.PERMISSION_GRANTED) {

				// The request is asynchronous, so loadAccount goes on reading the store before the
				// user has answered; 123 is the request code that comes back with the result.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_SETTINGS, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.CAMERA,
								Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
								Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.VIBRATE,
								Manifest.permission.WAKE_LOCK, Manifest.permission.GET_TASKS,
								"com.android.launcher.permission.UNINSTALL_SHORTCUT",
								"com.android.launcher.permission.INSTALL_SHORTCUT",
								Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_LOGS,
								Manifest.permission.BROADCAST_STICKY, Manifest.permission.CALL_PHONE},
						123);

			}
		}
	}

	private void bindViews() {
		userInput = (EditText) findViewById(R.id.login_user);
		pwdInput = (EditText) findViewById(R.id.login_pwd);

		registView = findViewById(R.id.login_regist);
		registView.setOnClickListener(this);

		$ForgetPwdView = findViewById(R.id.forget_pwd);// 忘记密码
		$ForgetPwdView.setOnClickListener(this);

		signInButton = (Button) findViewById(R.id.sign_in_button);
		signInButton.setOnClickListener(this);

		// 使用学校切换
		schoolLayout = findViewById(R.id.school_lay);
		schoolLayout.setOnClickListener(this);
		// 设置学校名称
		schoolName = (TextView) findViewById(R.id.school_name);
	}

	/**
	 * 查询学校
	 */
	private void querySchools(boolean canShowChoice) {
		if (loading)
			return;
		if (!StringUtils.isNetworkAvailable(this)) {
			showMessageDialog("网络无法连接，请稍后再试！");
			return;
		}
		cancelled = false;
		// The dialog is built only once, so the cancel listener attached here stays in place even
		// when deviceLogin or querySchoolByCode later reuse the same dialog.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this, "", true);
			loadingDialog.setOnCancelListener(new SchoolQueryCancelListener(this));
		}

		loadingDialog.setLoadingText("");
		loadingDialog.show();
		loading = true;
		// Times out after 20; the callback gets canShowChoice so it can decide whether to open the
		// school list once the reply arrives.
		NetworkHandlerFactory.getInstance().request("https://app.school.example/epayyun/services/common/queryschool",
				null, 20, new SchoolQueryCallback(this, canShowChoice));
	}

	/**
	 * 根据code获取学校
	 */
	private void querySchoolByCode(boolean canShowChoice) {
		if (loading)
			return;
		if (!StringUtils.isNetworkAvailable(this)) {
			showMessageDialog("网络无法连接，请稍后再试！");
			return;
		}
		cancelled = false;
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this, "", true);
			loadingDialog.setOnCancelListener(new SchoolCodeCancelListener(this));
		}

		loadingDialog.setLoadingText("");
		loadingDialog.show();
		loading = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends the current schoolCode, which is "" straight after loadAccount.
		params.add(new BasicNameValuePair("schoolcode", schoolCode));
		NetworkHandlerFactory.getInstance().request("https://app.school.example/epayyun/services/common/getschoolbycode",
				params, 20, new SchoolCodeCallback(this, canShowChoice));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving the window it was shown in.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();

	}

	private void refreshView() {
		// Both a school code and a school URL are needed; then the picker is hidden and the URL
		// becomes the server address that attemptLogin checks.
		if (!StringUtils.isEmpty(schoolCode) && !StringUtils.isEmpty(schoolUrl)) {
			schoolLayout.setVisibility(View.GONE);

			registView.setVisibility(View.VISIBLE);

			AppConfig.serverUrl = schoolUrl;
		} else {
			registView.setVisibility(View.VISIBLE);
			// With no selected school yet, the code lookup runs without opening the chooser; the
			// loading flag stops this from repeating on every resume while a request is running.
			if (selectedSchool == null) {
				querySchoolByCode(false);
			}
		}


		if (!StringUtils.isEmpty(savedUserId)) {
			userInput.setText(savedUserId);
			userInput.setSelection(savedUserId.length());
		}

		// The header image is looked up on every resume, so a picture saved by another screen
		// appears on return.
		userLogo = (ImageView) findViewById(R.id.login_user_logo);
		File file = FileUtils.getImageFile(gid + "_header.jpg");
		if (file != null && file.exists()) {
			userLogo.setImageURI(Uri.fromFile(file));
		}

	}

	@Override
	public void onClick(View v) {

		if (v == registView) {
			openRegister();
		} else if (v == $ForgetPwdView) {// 忘记密码
			// The password field is cleared before leaving for password reset, so the old password
			// is not still shown on return.
			pwdInput.setText(null);
			startActivity(new Intent(this, PwdForgetActivity.class));
		} else if (v == schoolLayout) {
			// 选择学校
			if (schoolNames == null || schoolNames.length == 0) {
				querySchools(true);
			} else {
				showSchoolChoice();
			}
		} else if (v == signInButton) {
			attemptLogin();
		}
	}

	/**
	 * 尝试登录
	 */
	final void attemptLogin() {
		// 存值
		userName = userInput.getText().toString();
		password = pwdInput.getText().toString();

		// The user id is checked first, so with both fields empty only the user field gets an
		// error and the focus.
		boolean isCancel = false;
		View focusView = null;

		// 验证输入项
		// 用户Id是否可用
		if (StringUtils.isEmpty(userName)) {
			userInput.setError(getString(R.string.registUserNoError));
			focusView = userInput;
			isCancel = true;
			// 判断密码是否可用
		} else if (StringUtils.isEmpty(password)) {
			pwdInput.setError(getString(R.string.loginPwdEmptyError));
			focusView = pwdInput;
			isCancel = true;
		}


		// 验证成功
		if (isCancel) {
			focusView.requestFocus();
		} else {
			// An empty server address means no school has been resolved yet, so the code lookup
			// runs with the chooser allowed instead of logging in.
			if (StringUtils.isEmpty(AppConfig.serverUrl)) {
				// 获取code
				querySchoolByCode(true);
			} else {
				deviceLogin();
			}
		}
	}

	private void openRegister() {
		pwdInput.setText(null);
		startActivity(new Intent(this, RegisterActivity.class));
	}

	/**
	 * 执行登录
	 */
	private void deviceLogin() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showMessageDialog(getString(R.string.no_network));
			return;
		}
		// Unlike the school queries, this method does not check or set the static loading flag.
		cancelled = false;
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this,
					getResources().getString(R.string.logining), true);
			loadingDialog.setOnCancelListener(new LoginCancelListener(this));
		}

		loadingDialog.setLoadingText(getResources().getString(R.string.logining));
		loadingDialog.show();

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("client_id", ""));
		params.add(new BasicNameValuePair("type", "device_code"));

		// Times out after 30; the device code request goes to whichever server address the school
		// lookup or refreshView last put in AppConfig.serverUrl.
		NetworkHandlerFactory.getInstance().request(AppConfig.serverUrl + "/oauth2/device",
				params, 30, new DeviceLoginCallback(this));
	}

	/**
	 * 执行登录
	 */
	void authLogin(String code) {


		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Uses the userName and password captured by attemptLogin together with the code passed in
		// as "usercode".
		params.add(new BasicNameValuePair("userid", userName));
		params.add(new BasicNameValuePair("", password));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("usercode", code));
		params.add(new BasicNameValuePair("school", schoolCode));
		params.add(new BasicNameValuePair("platform", "android"));

		NetworkHandlerFactory.getInstance().request(AppConfig.serverUrl + "/oauth2/authlogin",
				params, 30, new AuthLoginCallback(this));
	}

	/**
	 * 绑定邮箱 提示
	 */
	protected void showBindEmailDialog() {
		// Not cancelable, so the dialog can only be closed through its negative button and
		// BindEmailNegativeListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(null)
				.setNegativeButton("",
						new BindEmailNegativeListener(this)).setCancelable(false)
				.setMessage("为了便于找回密码，请绑定邮箱");
		builder.show();


	}

	void startActivityAndFinish(Class<?> clazz) {
		// finish follows startActivity so that this login screen is removed and Back from the new
		// screen does not return to it.
		startActivity(new Intent(this, clazz));
		finish();
	}

	/**
	 * 提示框
	 *
	 * @param message
	 *            弹出信息
	 */
	protected void showMessageDialog(String message) {
		// Not cancelable, so Back cannot close it and ErrorDialogListener on the negative button
		// handles every dismissal.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(null)
				.setNegativeButton("",
						new ErrorDialogListener(this)).setCancelable(false)
				.setMessage(message);
		builder.show();
	}

	/**
	 * 切换学校的框
	 */
	private AlertDialog.Builder schoolChoiceBuilder;

	/**
	 * 拉出切换学校的框
	 */
	final void showSchoolChoice() {
		// The builder is created once and reused; the items and checked index are set again before
		// each show, so changes to schoolNames appear.
		if (schoolChoiceBuilder == null) {
			schoolChoiceBuilder = new AlertDialog.Builder(this).setTitle("")
					.setNegativeButton("", null);

		}
		// When there are no names, nothing is shown.
		if (schoolNames != null && schoolNames.length != 0) {
			schoolChoiceBuilder.setSingleChoiceItems(schoolNames,
					selectedSchoolIndex, new SchoolChoiceListener(this));
			schoolChoiceBuilder.show();
		}
	}


	/**
	 * 隐藏输入法
	 */
	protected void hideKeyboard() {
		// peekDecorView returns null before the window's decor exists, and in that case there is
		// no keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * touch 屏幕时调用的方法
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Only a press starts the keyboard check; the event is still dispatched normally
		// afterwards, so the tapped view gets it as well.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchOutsideEditText(this.getCurrentFocus(), ev)) {
				hideKeyboard();
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			// For all other actions this does what Activity does by default: the window gets the
			// event first, then onTouchEvent.
			if (getWindow().superDispatchTouchEvent(ev)) {
				ret = true;
			} else {
				ret = onTouchEvent(ev);
			}
		}
		return ret;
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * bounds. Example: a field at (40, 300) that is 600 by 120 spans x 40 to 640 and y 300 to 420,
	 * so a touch at (100, 350) gives false and one at (100, 500) gives true. The comparisons are
	 * strict, so a touch exactly on an edge counts as outside.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		if (null != v && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if ((event.getX() > left && event.getX() < right)
					&& (event.getY() > top && event.getY() < bottom)) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 再按一次退出程序
	 */
	public void handleBackPress() {
		// Example: with lastBackPressTime at 0, a press at 10000 ms shows the toast and stores
		// 10000; a press at 11500 ms is 1500 apart and exits. A gap of exactly 2000 also exits,
		// since only a gap above 2000 shows the toast.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			ActivityTracker.exitApp();
		}
	}

	/**
	 * 实现对返回键的监听 按两次返回键退出 退出系统
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed here and never reach the default handling, so Back never
		// closes this screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				handleBackPress();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}




}
