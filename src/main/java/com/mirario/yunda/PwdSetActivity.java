/*
 * Sets the first password for a bound user. onCreate reads the user base from the store and goes
 * to registration if the gid is missing, or to login if a password is already set. submitPassword
 * checks both fields, then posts gid, pwd and dpwd to /auth/pwdset on AppConfig.serverUrl, and
 * PwdSetResultCallback, built with this activity, handles the reply. The back key and back button
 * call clearSession before finishing; the up action goes to registration.
 */
package com.mirario.yunda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirario.yunda.domain.LocalUserInfor;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.ActivityTracker;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PwdSetActivity extends Activity implements View.OnClickListener {

	private EditText pwdInput, rePwdInput;
	private View submitButton, progressView, formView, backButton,
			showFlagButton;
	private MapKeyStore store;
	private LocalUserInfor userInfo;
	private ImageView showFlagIcon;
	/**
	 * Toggled by the show-flag button; menuPasswordVisible is kept separately, so the button and
	 * the menu item each track their own state.
	 */
	private boolean passwordVisible;
	private boolean menuPasswordVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_set);

		ActivityTracker.addActivity(this);

		store = MapKeyStore.getInstance(this);
		userInfo = store.getUserBase();

		if ((userInfo == null) || StringUtils.isEmpty(userInfo.getGid())) {
			// 用户绑定出错
			Toast.makeText(this, this.getText(R.string.userInforBindError),
					Toast.LENGTH_SHORT).show();

			jumpAndFinish(RegisterActivity.class);
		} else {
			// A user who already has a password is sent to login with a long toast.
			if (userInfo.isPwdSeted()) {
				// 用户绑定错误
				Toast.makeText(this, this.getText(R.string.userInforBindedError),
						Toast.LENGTH_LONG).show();

				jumpAndFinish(LoginActivity.class);
			}

			initViews();
		}
	}

	private void initViews() {
		pwdInput = (EditText) findViewById(R.id.pwdset_txt);
		rePwdInput = (EditText) findViewById(R.id.repwdset_txt);

		submitButton = findViewById(R.id.pwdset_button);
		submitButton.setOnClickListener(this);

		progressView = findViewById(R.id.pwdset_progress);
		formView = findViewById(R.id.pwdset_form);
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		showFlagButton = (View) findViewById(R.id.show_flag);
		showFlagButton.setOnClickListener(this);
		showFlagIcon = (ImageView) findViewById(R.id.show_flag_img);
	}

	/**
	 * Submit starts validation, and back clears the session and closes the screen. The show flag
	 * switches both fields between hidden and visible password input and swaps the icon.
	 */
	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submitPassword();
		} else if (v == backButton) {
			clearSession();

			PwdSetActivity.this.finish();
		} else if (v == showFlagButton) {
			if (passwordVisible) {
				pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				rePwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				showFlagIcon.setImageResource(R.drawable.iconfont_unselected);
			} else {
				pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				rePwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

				showFlagIcon
						.setImageResource(R.drawable.iconfont_pwdselected);
			}

			// Changing the input type can move the cursor, so it is put back at the end of any
			// non-empty field.
			if (StringUtils.isEmpty(pwdInput.getText().toString()) == false)
				pwdInput.setSelection(pwdInput.getText().length());

			if (StringUtils.isEmpty(rePwdInput.getText().toString()) == false)
				rePwdInput.setSelection(rePwdInput.getText().length());

			passwordVisible = !passwordVisible;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityTracker.removeActivity(this);
	}

	/**
	 * peekDecorView returns null when the window has no decor yet, and then nothing is done.
	 */
	private void hideKeyboard() {
		View view = getWindow().peekDecorView();

		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Checks in order: empty password, trimmed length outside 6–20, empty confirmation, then a
	 * mismatch after trimming; the first failure sets an error on its field and stops. For
	 * example, "  abc12  " trims to 5 characters and fails the length check.
	 */
	private void submitPassword() {
		String pwd = pwdInput.getText().toString();
		String rePwd = rePwdInput.getText().toString();

		if (StringUtils.isEmpty(pwd)) {
			pwdInput.setError(this.getString(R.string.pwdEmptyError));
			pwdInput.requestFocus();
		} else if ((pwd.trim().length() < 6) || (pwd.trim().length()) > 20) {
			pwdInput.setError(this.getString(R.string.pwdSizeError));
			pwdInput.requestFocus();
		} else {
			if (StringUtils.isEmpty(rePwd)) {
				rePwdInput.setError(this.getString(R.string.rePwdEmptyError));
				rePwdInput.requestFocus();
			} else {
				// 向服务器提交密码设置
				String trimmedPwd = pwd.trim();
				String trimmedRePwd = rePwd.trim();

				if (!trimmedPwd.equals(trimmedRePwd)) {
					rePwdInput.setError(this.getString(R.string.pwdNotError));
					// After a mismatch the confirmation is cleared so it must be typed again.
					rePwdInput.setText(null);
					rePwdInput.requestFocus();
				} else {
					// Replaces the form with the progress view while the request runs.
					showProgress(true);
					// 隐藏键盘
					hideKeyboard();

					// Both trimmed values are sent; at this point pwd and dpwd are equal.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("gid", userInfo.getGid()));
					params.add(new BasicNameValuePair("pwd", trimmedPwd));
					params.add(new BasicNameValuePair("dpwd", trimmedRePwd));

					NetworkHandlerFactory.getInstance().post(
							AppConfig.serverUrl + "/auth/pwdset", params, 15,
							new PwdSetResultCallback(this));
				}
			}
		}
	}

	/**
	 * A dialog that cannot be cancelled, with a single button handled by
	 * PwdSetDialogClickListener.
	 */
	void showMessageDialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setPositiveButton("确定", new PwdSetDialogClickListener(this))
				.setCancelable(false).setMessage(msg).show();
	}

	private void jumpTo(Class aClass) {
		Intent intent = new Intent(this, aClass);
		startActivity(intent);
		finish();
	}

	void showProgress(boolean showProgress) {
		progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		formView.setVisibility(showProgress ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_password_set, menu);
		return true;
	}

	/**
	 * The menu toggle does the same input-type switch as the show-flag button but uses
	 * menuPasswordVisible, and also swaps the item's icon and title; up goes to registration and
	 * finishes.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_show_pwd_registinfor:
			if (menuPasswordVisible) {
				item.setIcon(R.drawable.iconfont_show);
				item.setTitle(this.getText(R.string.show_pwd_regist));

				pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				rePwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				item.setIcon(R.drawable.iconfont_hide);

				item.setTitle(this.getText(R.string.hide_pwd_regist));

				pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

				rePwdInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}

			if (StringUtils.isEmpty(pwdInput.getText().toString()) == false)
				pwdInput.setSelection(pwdInput.getText().toString().length());

			if (StringUtils.isEmpty(rePwdInput.getText().toString()) == false)
				rePwdInput.setSelection(rePwdInput.getText().toString()
						.length());

			menuPasswordVisible = !menuPasswordVisible;
			b = true;
			break;
		case android.R.id.home:
			jumpAndFinish(RegisterActivity.class);
			b = true;
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}

		return b;
	}

	private void jumpAndFinish(Class target) {
		Intent intent = new Intent(this, target);
		startActivity(intent);

		finish();
	}

	/**
	 * Back clears the session and finishes without opening another screen; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			clearSession();

			finish();

			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	/**
	 * Clears AppConfig.serverUrl and nulls the school URL, school code, user id, name, id number,
	 * public key, phone and school in the store; the store is fetched again if onCreate did not
	 * set it.
	 */
	private void clearSession() {
		if (store == null) {
			store = MapKeyStore.getInstance(this);
		}

		// 清除session
		AppConfig.serverUrl = null;
		store.putValue(DataKeys.CacheKey.schoolURL.toString(), null);
		store.putValue(DataKeys.UserInfoKey.schoolcode.toString(), null);
		store.putValue(DataKeys.UserInfoKey.userid.toString(), null);
		store.putValue(DataKeys.UserInfoKey.username.toString(), null);
		store.putValue(DataKeys.UserInfoKey.idno.toString(), null);
		store.putValue(DataKeys.UserInfoKey.rsapbulic.toString(), null);
		store.putValue(DataKeys.UserInfoKey.phone.toString(), null);
		store.putValue(DataKeys.UserInfoKey.school.toString(), null);
	}

}
