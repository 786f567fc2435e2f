/*
 * Drives setting, verifying, resetting and cancelling the gesture password. initState reads
 * fromLogin and, outside the login flow, the persisted retry budgets (gestureTryCnt defaulting to
 * "5", checkTryCnt to "3"). initViews then picks a mode: fromLogin shows the reset step, a
 * cancelGesture or resetGesture extra shows the check step against the old gesture, and otherwise
 * the setup step is shown. Each mode builds a GestureContentView with either the setup or the
 * verify draw listener and attaches it to the container. The draw listeners, dialog listeners and
 * GestureVerifyResponseCallback each receive this activity, and its non-private fields and final
 * methods are the state they share.
 */
package com.mirario.yunda.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;
import com.mirario.yunda.view.gestureview.GestureContentView;
import com.mirario.yunda.view.gestureview.GestureDrawline;
import com.mirario.yunda.view.gestureview.LockIndicator;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;
import net.NetworkHandlerFactory;
import app.db.DataKeys;
import app.db.MapKeyStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GestureSetupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 头部【返回】按钮
	 */
	private View backButton;
	/**
	 * 头部【重设】按钮
	 */
	View rightButton;
	/**
	 * 忘记手势密码
	 */
	private View checkLoginPwdButton;

	/**
	 * 验证密码跳转登陆按钮
	 */
	private View loginPwdPassButton;

	/**
	 * 头部名称
	 */
	private TextView titleText;
	/**
	 * 手势密码轨迹显示
	 */
	private LockIndicator lockIndicator;

	/**
	 * 提示文字
	 */
	TextView tipText;
	/**
	 * 手势密码填充布局
	 */
	private FrameLayout gestureContainer;

	/**
	 * 重复验证更改手势用
	 */
	GestureContentView gestureContentView;

	private Intent intent;
	/**
	 * The stored gesture received as cancelGesture, or failing that as resetGesture; when both are
	 * empty the plain setup step is shown.
	 */
	String oldGesture;

	LoadingDialog loadingDialog;

	/**
	 * 设置步骤第一次输入的手势密码
	 */
	String pendingPasswd = null;

	/**
	 * 设置步骤第一次输入标识
	 */
	boolean firstStep = true;

	/**
	 * 重置步骤标识
	 */
	private boolean isResetting = false;

	/**
	 * 从登录过来的
	 */
	boolean fromLogin = false;

	/**
	 * 设置手势错误次数
	 */
	int gestureTryLimit = 5;
	/**
	 * 账户密码验证错误次数
	 */
	int checkTryLimit = 3;

	/**
	 * The setup listener serves both the setup and reset steps, and the verify listener serves the
	 * check step; each is given this activity.
	 */
	private GestureDrawline.GestureDrawlineListener setupListener = new GestureSetupDrawListener(this);
	private GestureDrawline.GestureDrawlineListener checkListener = new GestureVerifyDrawListener(this);

	boolean loginPwdChecked = false;

	/**
	 * 密码验证对话框确认后置位，关闭时据此发起验证
	 */
	boolean isBusy = false;

	/**
	 * initState must run before initViews, which reads intent, fromLogin and gestureTryLimit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_setup);
		ActivityTracker.register(this);
		initState();
		initViews();
	}

	/**
	 * keyValueMapDao is always reassigned here. In the login flow the retry counts are not loaded,
	 * so the in-memory defaults of 5 and 3 apply.
	 */
	private void initState() {
		keyValueMapDao = MapKeyStore.getInstance(this);
		intent = getIntent();
		fromLogin = intent.getBooleanExtra("fromLogin", false);
		if (fromLogin) {
			// 如果是已经设置了手势
			if (null != keyValueMapDao && !StringUtils.isEmpty(keyValueMapDao.getValue(DataKeys.UserInfoKey.gesturePasswd.toString()))) {
				unRegistReceive();
			}
		} else {
			// Counts persist across launches; for example, a stored "2" gives 2 attempts left,
			// while an unparsable value leaves the default 5 and rewrites the store to "5".
			String tryCnt = keyValueMapDao.getValue(DataKeys.CacheKey.gestureTryCnt.toString());
			if (!StringUtils.isEmpty(tryCnt)) {
				try {
					gestureTryLimit = Integer.parseInt(tryCnt);
				} catch (Exception e) {
					keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");
				}
			} else {
				keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");
			}
			String tryCnt1 = keyValueMapDao.getValue(DataKeys.CacheKey.checkTryCnt.toString());
			if (!StringUtils.isEmpty(tryCnt1)) {
				try {
					checkTryLimit = Integer.parseInt(tryCnt1);
				} catch (Exception e) {
					keyValueMapDao.putValue(DataKeys.CacheKey.checkTryCnt.toString(), "3");
				}
			} else {
				keyValueMapDao.putValue(DataKeys.CacheKey.checkTryCnt.toString(), "3");
			}
		}
	}

	/**
	 * Each step builds a fresh GestureContentView; initViews attaches it to the container
	 * afterward, so a step shown without that call would draw nothing.
	 */
	private void showSetupStep() {
		lockIndicator.setVisibility(View.VISIBLE);
		gestureContentView = new GestureContentView(this, true, setupListener);
		showPath("");
		checkLoginPwdButton.setVisibility(View.GONE);
		titleText.setText(getText(R.string.gesture_set_title));
		tipText.setText(getText(R.string.gesture_hint_start));
	}

	private void showCheckStep() {
		lockIndicator.setVisibility(View.GONE);
		checkLoginPwdButton.setVisibility(View.VISIBLE);
		gestureContentView = new GestureContentView(this, true, checkListener);
		titleText.setText(getText(R.string.gesture_check_title));
		tipText.setText(getText(R.string.gesture_hint_end));
	}

	/**
	 * Sets neither title nor tip. It hides the back button and shows the login-pass button, so the
	 * only ways out are that button or the hardware back key handled in onKeyDown.
	 */
	private void showResetStep() {
		lockIndicator.setVisibility(View.VISIBLE);
		checkLoginPwdButton.setVisibility(View.GONE);
		gestureContentView = new GestureContentView(this, true, setupListener);
		backButton.setVisibility(View.GONE);
		loginPwdPassButton.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.bar_name);
		lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		tipText = (TextView) findViewById(R.id.text_tip);
		gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		checkLoginPwdButton = findViewById(R.id.gesture_check_loginpwd);
		checkLoginPwdButton.setOnClickListener(this);
		loginPwdPassButton = findViewById(R.id.gesture_loginpwd_pass);
		loginPwdPassButton.setOnClickListener(this);

		rightButton = findViewById(R.id.right_btn);
		rightButton.setOnClickListener(this);

		// cancelGesture is checked first; resetGesture is read only when cancelGesture is empty.
		oldGesture = intent.getStringExtra("cancelGesture");
		if (fromLogin) {
			showResetStep();
		} else if (!StringUtils.isEmpty(oldGesture)) {
			// A budget already at zero on entry logs the user out before any attempt, and
			// gestureTryCnt is put back to "5" for the next session.
			if (gestureTryLimit == 0) {
				keyValueMapDao.putValue(DataKeys.CacheKey.deviceToken.toString(), null);
				keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");
				keyValueMapDao.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), null);
				keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), null);
				keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), null);
				// 切换到新的页面
				switchTo(LoginActivity.class);
				finish();
				return;
			}
			// 展示界面
			showCheckStep();
		} else {
			oldGesture = intent.getStringExtra("resetGesture");
			if (!StringUtils.isEmpty(oldGesture)) {
				if (gestureTryLimit == 0) {
					keyValueMapDao.putValue(DataKeys.CacheKey.deviceToken.toString(), null);
					keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");
					keyValueMapDao.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), null);
					keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), null);
					keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), null);
					// 切换到新的页面
					switchTo(LoginActivity.class);
					finish();
					return;
				}
				// 展示界面
				showCheckStep();
				// 标记为从重设跳转
				isResetting = true;
			} else {
				// No old gesture was passed, so the user draws a new one from scratch.
				showSetupStep();
			}
		}
		// 用于显示Lock
		gestureContentView.setParentView(gestureContainer);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    /**
     * Restores both budgets. In reset mode it removes the resetGesture extra and recreates the
     * screen, so initViews finds no extras and falls into the setup step. In cancel mode it clears
     * the gesture keys and finishes.
     */
    final void resetState() {
		keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");
		keyValueMapDao.putValue(DataKeys.CacheKey.checkTryCnt.toString(), "3");
		// 下次将转入设置密码
		if (isResetting) {
			isResetting = false;
			intent.removeExtra("resetGesture");
			recreate();
		} else {
			// 取消手势密码的凭证，下次将直接进入设置
			keyValueMapDao.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), null);
			keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), null);
			keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), null);
			unRegistReceive();
			finish();
		}
	}

	/**
	 * Null, empty and paths shorter than four are rejected; for example, "123" gives false and
	 * "1234" gives true.
	 */
	final boolean isValidGesture(String password) {
		return !TextUtils.isEmpty(password) && password.length() >= 4;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == rightButton) {
			// 重新设置
			firstStep = true;
			// Restarts entry from the first drawing and clears the indicator; pendingPasswd is
			// left as it is, and firstStep decides whether it is used.
			showPath("");
			tipText.setText(getString(R.string.gesture_hint_start));
		} else if (v == checkLoginPwdButton) {
			// With no password attempts left, tapping the button logs out at once instead of
			// opening the dialog.
			if (checkTryLimit <= 0) {
				lockOutAndLogout();
			} else if (!StringUtils.isNetworkAvailable(this)) {
				Toast.makeText(GestureSetupActivity.this, "网络无法连接", Toast.LENGTH_SHORT).show();
			} else {
				showCheckPwdDialog();
			}
		} else if (v == loginPwdPassButton) {
			// 如果是从登陆页面过来的，需要跳转登陆页面
			Toast.makeText(this, "您可以登录系统了", Toast.LENGTH_SHORT).show();
			// Same exit as the hardware back key in onKeyDown when the screen was opened from
			// login.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	/**
	 * 锁定并退出到登陆页面
	 */
	final void lockOutAndLogout() {
		// Clears the device token and every gesture key, and puts both budgets back to their
		// defaults so the next login starts fresh.
		keyValueMapDao.putValue(DataKeys.CacheKey.deviceToken.toString(), null);
		keyValueMapDao.putValue(DataKeys.UserInfoKey.gesturePasswd.toString(), null);
		keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureFlag.toString(), null);
		keyValueMapDao.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), null);
		keyValueMapDao.putValue(DataKeys.CacheKey.checkTryCnt.toString(), "3");
		keyValueMapDao.putValue(DataKeys.CacheKey.gestureTryCnt.toString(), "5");
		Toast.makeText(this, "", Toast.LENGTH_LONG).show();
		// 切换到新的页面
		switchTo(LoginActivity.class);
		finish();
	}

	/**
	 * 登陆密码验证对话框
	 */
	private void showCheckPwdDialog() {
		// 自定义对话框用于输入登陆密码
		final Dialog dialog = new Dialog(this, R.style.PayDialog);
		// The content is set after show(), and the views below are looked up only after that.
		dialog.show();
		dialog.setContentView(R.layout.pwd_check_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// 登陆密码输入框
		final EditText pwdText = (EditText) dialog.findViewById(R.id.pwd_txt);
		// 取消按钮
		dialog.findViewById(R.id.negativeButton).setOnClickListener(new DialogCancelClickListener(this, dialog));
		// 确认按钮
		final View positiveButton = dialog.findViewById(R.id.positiveButton);
		// 初始禁用
		positiveButton.setAlpha((float) 0.5);
		// Confirm starts dimmed and disabled; the text watcher and confirm listener both get this
		// button, and the dismiss listener gets the password field.
		positiveButton.setEnabled(false);
		positiveButton.setOnClickListener(new InputConfirmClickListener(this, pwdText, positiveButton, dialog));
		// 输入框加事件
		pwdText.addTextChangedListener(new InputTextWatcher(this, pwdText, positiveButton));
		// 取消输入时回调
		dialog.setOnDismissListener(new InputDismissListener(this, pwdText));
	}

	/**
	 * 登陆密码验证
	 */
	final void verifyLoginPassword(String loginPwd) {
		// 判断网络状态
		if (!StringUtils.isNetworkAvailable(this)) {
			Toast.makeText(GestureSetupActivity.this, "网络无法连接", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both userid and gid must be stored; if either is missing, a toast is shown and no
		// request is sent.
		String userid = keyValueMapDao.getValue(DataKeys.UserInfoKey.userid.toString());
		// 或取唯一标识
		String gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
		if (StringUtils.isEmpty(userid) || StringUtils.isEmpty(gid)) {
			Toast.makeText(GestureSetupActivity.this, "无法查询到用户信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// 展示Progress
		if (null == loadingDialog) {
			// Built with the LoadingDialog.create factory on first use and reused afterward.
			loadingDialog = LoadingDialog.create(this, "", false);
		}
		loadingDialog.show();
		// 加载参数
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("userid", userid));
		requestParams.add(new BasicNameValuePair("", loginPwd));
		// The reply goes to GestureVerifyResponseCallback, which holds this activity.
		requestParams.add(new BasicNameValuePair("", gid));
		// 获取请求
		NetworkHandlerFactory.getInstance().request(AppConfig.serverUrl + "/login", requestParams, 20, new GestureVerifyResponseCallback(this));
	}

	/**
	 * 绘制手势轨迹
	 */
	final void showPath(String path) {
		// Passing an empty path clears the indicator.
		lockIndicator.setPath(path);
	}

    /**
     * 处理屏幕锁定通知
     */
    @Override
    public void onScreenOff() {
        // Always finishes on screen-off, whatever the mode, unlike GestureActivity.
        super.onScreenOff();
        this.finish();
    }

    /**
     * 处理后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the login flow intercepts back, sending the user to LoginActivity; every other case
        // uses the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果是从登陆页面过来的，需要跳转登陆页面
            if (fromLogin) {
                Toast.makeText(this, "您可以登录系统了", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
