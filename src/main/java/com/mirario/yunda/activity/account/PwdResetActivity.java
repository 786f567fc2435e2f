/*
 * Final step of password recovery, where the user types a new password twice and submits it.
 * onCreate reads the user id, email, uid and other extras from the intent, then builds the views.
 * Submitting validates both fields locally, swaps the form for a progress view, hides the keyboard
 * and posts the values, leaving the reply to PwdResetCallback. showProgress and
 * showPositiveMessage are not private, so other classes in the package can use them. The
 * show-password toggle switches both fields between masked and visible text together.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 找回密码 密码设置
 * 
 */
public class PwdResetActivity extends BaseActivity implements android.view.View.OnClickListener {

	private View backButton;
	private View submitButton;
	private View formView;
	private View progressView;
	private View showFlagView;
	private EditText pwdEdit;
	private EditText rePwdEdit;

	/**
	 * 密码是否可见
	 */
	private boolean passwordVisible;

	private ImageView showFlagImage;

	String schoolCode;
	String userId;
	String email;
	String uid;

	String gid;
	String extraValue;

	MapKeyStore keyValueStore;

	boolean fromFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_set);
		Intent intent = getIntent();
		// Without an intent the screen closes before any view is set up.
		if (intent == null) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// When true, the gesture-receiver check and the school code extra are skipped.
			fromFlag = intent.getBooleanExtra("fromFlag",false);
			if (!fromFlag){
				if(keyValueStore != null&&!StringUtils.isEmpty(keyValueStore.getValue(DataKeys.UserInfoKey.gesturePasswd.toString()))){
					unRegistReceive();
				}
				schoolCode = intent.getStringExtra("schoolcode");
			}

			// gid is read only when keyValueStore is non-null.
			if (keyValueStore != null) {
				gid = keyValueStore.getValue(DataKeys.UserInfoKey.gid.toString());
			}
			userId = intent.getStringExtra("userid");
			email = intent.getStringExtra("email");
			uid = intent.getStringExtra("uid");

			extraValue = intent.getStringExtra("");
			initViews();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		pwdEdit = (EditText) findViewById(R.id.pwdset_txt);
		rePwdEdit = (EditText) findViewById(R.id.repwdset_txt);
		submitButton = findViewById(R.id.pwdset_button);
		submitButton.setOnClickListener(this);
		progressView = findViewById(R.id.pwdset_progress);
		formView = findViewById(R.id.pwdset_form);

		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		showFlagView = findViewById(R.id.show_flag);
		showFlagView.setOnClickListener(this);
		showFlagImage = (ImageView) findViewById(R.id.show_flag_img);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submitNewPassword();
		} else if (v == backButton) {
			finish();
		} else if (v == showFlagView) {
			// 显示/隐藏密码
			togglePasswordVisibility();
		}
	}

	/**
	 * 显示/隐藏密码
	 */
	private void togglePasswordVisibility() {
		// The branch follows the state before toggling: visible fields become masked and masked
		// ones visible. The flag flips only at the end.
		if (passwordVisible) {
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			rePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showFlagImage.setImageResource(R.drawable.iconfont_unselected);
		} else {
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			rePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			showFlagImage.setImageResource(R.drawable.iconfont_pwdselected);
		}
		// After the input type changes, the cursor is put back at the end of each non-empty field.
		if (!StringUtils.isEmpty(pwdEdit.getText().toString())) {
			pwdEdit.setSelection(pwdEdit.getText().length());
		}
		if (!StringUtils.isEmpty(rePwdEdit.getText().toString())) {
			rePwdEdit.setSelection(rePwdEdit.getText().length());
		}
		passwordVisible = !passwordVisible;
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		// peekDecorView returns null before the window has a decor view, and then there is no
		// window token to hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void showSimpleMessageDialog(String msg) {
		new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", null)
				.setCancelable(false).setMessage(msg).show();
	}

	/**
	 * 提交新密码
	 */
	private void submitNewPassword() {
		String password = pwdEdit.getText().toString();
		String rePassword = rePwdEdit.getText().toString();
		// Checks run in order and stop at the first failure, which gets the error text and focus.
		if (StringUtils.isEmpty(password)) {
			pwdEdit.setError(getString(R.string.pwdEmptyError));
			pwdEdit.requestFocus();
		} else if (password.trim().length() < 6 || password.trim().length() > 20) {
			pwdEdit.setError(getString(R.string.pwdSizeError));
			pwdEdit.requestFocus();
		} else if (StringUtils.isEmpty(rePassword)) {
			rePwdEdit.setError(getString(R.string.rePwdEmptyError));
			rePwdEdit.requestFocus();
		} else if (!(password.trim()).equals((rePassword.trim()))) {
			rePwdEdit.setError(getString(R.string.pwdNotError));
			rePwdEdit.requestFocus();
		} else {

			// The form is hidden before posting; nothing in this class shows it again.
			showProgress(true);
			hideKeyboard();

			NetworkHandlerFactory handler = NetworkHandlerFactory.getInstance();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("", "111111"));
			values.add(new BasicNameValuePair("", password.trim()));
			values.add(new BasicNameValuePair("", rePassword.trim()));
			values.add(new BasicNameValuePair("settype", "findset"));
			values.add(new BasicNameValuePair("", extraValue));

			// Posted to the pwdreset path under AppConfig.serverUrl with 15 as the third argument;
			// the values include settype findset.
			handler.post(AppConfig.serverUrl + "/auth/pwdreset", values, 15, new PwdResetCallback(this));
		}
	}

	/**
	 * Its positive button runs PwdResetLogoutListener. Because the dialog is not cancelable, back
	 * does not dismiss it.
	 */
	void showPositiveMessage(String msg) {
		new AlertDialog.Builder(this).setTitle(null).setPositiveButton("", new PwdResetLogoutListener(this))
				.setCancelable(false).setMessage(msg).show();
	}


	/**
	 * Shows the progress UI and hides the form.
	 */
	void showProgress(final boolean show) {
		// The progress view and the form are always set to opposite visibilities.
		progressView.setVisibility(show ? View.VISIBLE : View.GONE);
		formView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

}
