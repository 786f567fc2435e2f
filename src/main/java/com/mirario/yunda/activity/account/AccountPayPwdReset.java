/*
 * Lets the user change the 6-character payment password, or set a new one without the old password
 * when the screen is opened with a non-empty "fromPayFoget" extra. onCreate reads that extra and
 * the stored gid before building the views, because initViews hides the old-password row and
 * retitles the page based on it. Tapping next runs validateInput, which checks the fields in order
 * and only then calls sendResetRequest. The result goes to PayPwdResetCallback, and
 * showAlertDialog lets other classes in the package show a modal message whose OK button is
 * handled by PayPwdResetExitListener.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountPayPwdReset extends BaseActivity implements
		View.OnClickListener {
	private View backButton;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText renewPwdEdit;
	private View nextButton;
	private View showFlagButton;
	private ImageView showFlagImage;

	private TextView titleText;
	private View oldPayLayout;
	private String gid;

	/**
	 * Starts false and is flipped by togglePwdVisibility, so while it is true the two new-password
	 * fields show plain digits rather than masked ones.
	 */
	private boolean passwordHidden;
	/**
	 * Non-empty only when the launching intent carried the forgot-password extra; it then selects
	 * the no-old-password form and the "findset" request type.
	 */
	private String fromPayForget;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwd_reset);
		loadArguments();
		initViews();
	}

	/**
	 * Creates the key-value store only if BaseActivity has not already set it, then reads the gid.
	 * The extra key is looked up exactly as spelled, and a null intent leaves fromPayForget null,
	 * which means reset mode.
	 */
	private void loadArguments() {
		if (keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		Intent intent = getIntent();
		if (intent != null)
			fromPayForget = intent.getStringExtra("fromPayFoget");
	}

	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		showFlagButton = findViewById(R.id.show_flag);
		showFlagButton.setOnClickListener(this);
		newPwdEdit = (EditText) findViewById(R.id.edit_newpwd);
		renewPwdEdit = (EditText) findViewById(R.id.edit_renewpwd);
		nextButton = findViewById(R.id.edit_next_lay);
		nextButton.setOnClickListener(this);
		showFlagImage = (ImageView) findViewById(R.id.show_flag_img);

		oldPwdEdit = (EditText) findViewById(R.id.edit_oldpwd);
		oldPayLayout = findViewById(R.id.old_pay_lay);
		titleText = (TextView) findViewById(R.id.main_app_name);
		// Must run after loadArguments, otherwise fromPayForget is still null and the old-password
		// row would always stay visible.
		if (!StringUtils.isEmpty(fromPayForget)) {
			oldPayLayout.setVisibility(View.GONE);
			titleText.setText("设置新支付密码");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == showFlagButton) {
			togglePwdVisibility();
		} else if (v == nextButton) {
			validateInput();
		}
	}

	private void validateInput() {
		// The old password is checked only in reset mode and must be exactly 6 characters, so
		// "12345" is rejected with the second message.
		if (StringUtils.isEmpty(fromPayForget)) {
			if (StringUtils.isEmpty(oldPwdEdit.getText().toString())) {
				oldPwdEdit.setError("请输入原支付密码");
				oldPwdEdit.requestFocus();
				return;
			} else if (oldPwdEdit.getText().toString().length() != 6) {
				oldPwdEdit.setError("请输入正确的支付密码");
				oldPwdEdit.requestFocus();
				return;
			}
		}

		// Stops at the first field that fails, setting its error and focus; only when all the
		// checks pass does it look at the network and gid.
		if (StringUtils.isEmpty(newPwdEdit.getText().toString())) {// 密码不能为空
			newPwdEdit.setError("请设置支付密码");
			newPwdEdit.requestFocus();
		} else if (newPwdEdit.getText().toString().length() != 6) {// 6位密码
			newPwdEdit.setError("请设置长度为6位的支付密码");
			newPwdEdit.requestFocus();
		} else {
			if (StringUtils.isEmpty(renewPwdEdit.getText().toString())) {// 密码确认不能为空
				renewPwdEdit.setError("请确认支付密码");
				renewPwdEdit.requestFocus();
			} else if (!(newPwdEdit.getText().toString()
					.equals(renewPwdEdit.getText().toString()))) {// 密码不一致
				renewPwdEdit.setError("两次密码不一致");
				renewPwdEdit.requestFocus();
			} else {// 验证通过
				// 隐藏密码
				if (passwordHidden) {
					// Reached only while the digits are shown: the fields are masked again, the
					// icon is reset and the flag is flipped, just as togglePwdVisibility does,
					// before the request is sent.
					newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					renewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					showFlagImage.setImageResource(R.drawable.iconfont_unselected);
					// Changing the input type resets the cursor, so it is moved back to the end;
					// this is skipped for empty text.
					if (!StringUtils
							.isEmpty(newPwdEdit.getText().toString()))
						newPwdEdit.setSelection(newPwdEdit.getText().length()); // 保持光标不变
					if (!StringUtils.isEmpty(renewPwdEdit.getText()
							.toString()))
						renewPwdEdit.setSelection(renewPwdEdit.getText()
								.length());
					passwordHidden = !passwordHidden;
				}

				// If the network is down or gid is empty, a dialog is shown and no request is
				// sent.
				if (!StringUtils.isNetworkAvailable(AccountPayPwdReset.this)) {
					showSimpleMessageDialog("网络不给力，请稍后再试");
				} else if (StringUtils.isEmpty(gid)) {
					showSimpleMessageDialog("用户信息查询失败，请稍后再试");
				} else {
					// 发送修改密码请求
					sendResetRequest();
				}
			}
		}
	}

	/**
	 * The loading dialog is created once and reused on later submits.
	 */
	private void sendResetRequest() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(AccountPayPwdReset.this,
					"正在处理...", false);
		loadingDialog.show();

		if (networkHandler == null)
			networkHandler = NetworkHandlerFactory.create();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		String url;
		// Reset mode sends the old password with settype "reset", while forgot mode omits it and
		// sends "findset"; both send the new password and its confirmation.
		if (StringUtils.isEmpty(fromPayForget)) {
			params.add(new BasicNameValuePair("opaypwd", oldPwdEdit.getText()
					.toString()));
			params.add(new BasicNameValuePair("settype", "reset"));
		} else
			params.add(new BasicNameValuePair("settype", "findset"));
		params.add(new BasicNameValuePair("paypwd", newPwdEdit.getText()
				.toString()));
		params.add(new BasicNameValuePair("dpaypwd", renewPwdEdit.getText()
				.toString()));

		url = AppConfig.serverUrl + "/account/paypwdreset";

		// The callback holds this activity so it can act on the screen when the response arrives.
		networkHandler.post(url, params, 20,
				new PayPwdResetCallback(this));
	}

	/**
	 * Toggles between masked and plain numeric input on both fields together, with one shared flag
	 * and icon, so they never differ.
	 */
	private void togglePwdVisibility() {
		if (passwordHidden) {

			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			renewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			showFlagImage.setImageResource(R.drawable.iconfont_unselected);
		} else {
			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			renewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			showFlagImage.setImageResource(R.drawable.iconfont_pwdselected);
		}
		if (!StringUtils.isEmpty(newPwdEdit.getText().toString()))
			newPwdEdit.setSelection(newPwdEdit.getText().length());
		if (!StringUtils.isEmpty(renewPwdEdit.getText().toString()))
			renewPwdEdit.setSelection(renewPwdEdit.getText().length());
		passwordHidden = !passwordHidden;
	}

	/**
	 * Closes the form when BaseActivity reports that the screen has turned off, which discards any
	 * typed passwords.
	 */
	@Override
	public void onScreenOff() {
		super.onScreenOff();
		finish();
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap; only the OK button, with its exit
	 * listener, closes it.
	 */
	final void showAlertDialog(String message) {
		new AlertDialog.Builder(AccountPayPwdReset.this).setTitle(null)
				.setPositiveButton("确定", new PayPwdResetExitListener(this))
				.setCancelable(false).setMessage(message).show();
	}
}
