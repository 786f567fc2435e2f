/*
 * Settings screen for the gesture lock. It reads the stored gesture password and flags from
 * MapKeyStore, and refreshUi checks the main switch and shows the trail, edit and forget rows only
 * when gestureFlag is "1" and a password is stored. Taps on the main switch or the edit row hand
 * off to GestureSetupActivity, passing the current password as the cancelGesture or resetGesture
 * extra. The trail switch writes gestureLineFlag straight to the store. onResume rereads the
 * password, so changes made on the setup screen appear on return.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import util.ActivityTracker;
import util.StringUtils;
import app.db.DataKeys;
import app.db.MapKeyStore;

public class GestureActivity extends com.mirario.yunda.BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * 头部【返回】按钮
	 */
	private View backButton;
	/**
	 * 手势开关
	 */
	private Switch gestureSwitch;
	/**
	 * 显示轨迹开关是否显示
	 */
	private Switch lineSwitch;
	/**
	 * 显示轨迹布局
	 */
	private View lineLayout;
	/**
	 * 修改手势密码
	 */
	private View editLayout;
	/**
	 * 忘记手势密码
	 */
	private View forgetLayout;

	/**
	 * 手势密码
	 */
	private String gesturePasswd;

	/**
	 * Assigned in loadSettings, which must run before refreshUi and onResume read from it.
	 */
	MapKeyStore store;

    /**
     * Taken from the launching intent; when true, turning the screen off closes this screen.
     */
    private boolean fromLogin = false;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture);
        ActivityTracker.register(this);
		loadSettings();
		initViews();
		refreshUi();
	}

	private void loadSettings() {
		store = MapKeyStore.getInstance(this);
		gesturePasswd = store.getValue(DataKeys.UserInfoKey.gesturePasswd.toString());
        fromLogin = this.getIntent().getBooleanExtra("fromLogin", false);
	}

	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		gestureSwitch = (Switch) findViewById(R.id.gesture_setup);

		lineLayout = findViewById(R.id.gesture_line_lay);
		editLayout = findViewById(R.id.gesture_edit_linear);

		lineLayout.setOnClickListener(this);
		lineSwitch = (Switch) findViewById(R.id.gesture_show_line);

		gestureSwitch.setOnClickListener(this);
		lineSwitch.setOnClickListener(this);
		editLayout.setOnClickListener(this);

		forgetLayout = findViewById(R.id.gesture_forget);
		forgetLayout.setOnClickListener(this);
	}

	private void refreshUi() {
		String gestureFlag = store.getValue(DataKeys.UserInfoKey.gestureFlag.toString());
		// Both the flag and a password must be present; for example, flag "1" with an empty
		// password still unchecks the switch and hides all three rows.
		if (!StringUtils.isEmpty(gestureFlag) && "1".equals(gestureFlag)) {
			if (!StringUtils.isEmpty(gesturePasswd)) {
				gestureSwitch.setChecked(true);
				String gestureLineFlag = store.getValue(DataKeys.UserInfoKey.gestureLineFlag.toString());
				if (!StringUtils.isEmpty(gestureLineFlag) && "1".equals(gestureLineFlag)) {
					lineSwitch.setChecked(true);
				} else {
					lineSwitch.setChecked(false);
				}
				lineLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				forgetLayout.setVisibility(View.VISIBLE);
			} else {
				gestureSwitch.setChecked(false);
				lineLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				forgetLayout.setVisibility(View.GONE);
			}
		} else {
			gestureSwitch.setChecked(false);
			lineLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			forgetLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after onCreate too, so refreshUi runs twice on first display; it rereads the password
	 * set by GestureSetupActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		gesturePasswd = store.getValue(DataKeys.UserInfoKey.gesturePasswd.toString());
		refreshUi();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    @Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == gestureSwitch) {
            // The switch has already toggled itself when the click arrives, so isChecked reports
            // the new state; the shown state is set again by refreshUi when this screen resumes.
            if (gestureSwitch.isChecked()) {
                switchTo(GestureSetupActivity.class);
            } else {
                // Turning the lock off with no stored password just opens setup; otherwise the
                // password is passed as cancelGesture so the setup screen first asks for it.
                if (StringUtils.isEmpty(gesturePasswd)) {
                    switchTo(GestureSetupActivity.class);
                } else {
                    Intent intent = new Intent(this, GestureSetupActivity.class);
                    intent.putExtra("cancelGesture", gesturePasswd);
                    startActivity(intent);
                }
            }
        } else if (v == lineSwitch) {
            // Saved immediately as "1" or "0", the same values refreshUi reads back.
            if (lineSwitch.isChecked()) {
                store.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), "1");
            } else {
                store.putValue(DataKeys.UserInfoKey.gestureLineFlag.toString(), "0");
            }
        } else if (v == editLayout) {
			if (StringUtils.isEmpty(gesturePasswd)) {
				switchTo(GestureSetupActivity.class);
			} else {
				Intent intent = new Intent(this, GestureSetupActivity.class);
				intent.putExtra("resetGesture", gesturePasswd);
				startActivity(intent);
			}
		} else if (v == forgetLayout) {
			// The negative button has no listener and only dismisses; the positive one goes to
			// GestureResetClickListener with this activity.
			new AlertDialog.Builder(this).setTitle(null).setMessage("忘记手势密码，需要重新登录").setNegativeButton("", null).setPositiveButton("", new GestureResetClickListener(this)).show();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == gestureSwitch) {
            gestureSwitch.setChecked(false);
        } else if (buttonView == lineSwitch) {
            lineSwitch.setChecked(false);
        }
	}

    /**
     * 处理屏幕锁定通知
     */
    @Override
    public void onScreenOff() {
        super.onScreenOff();
        // Closes on screen-off only when opened from the login flow.
        if (fromLogin) {
            this.finish();
        }
    }

}
