/*
 * Sets a first 6-character payment password and sends it, together with the security-question
 * answers passed in by the caller, to the server. loadArguments must find a stored gid, otherwise
 * it returns result code 2 and finishes before any view is wired. validateAndSubmit checks the two
 * password fields, masks them again if they are shown, and posts the request, whose response is
 * handled by PayPwdSetCallback. showAlertDialog shows a modal message whose OK button is handled
 * by PayPwdSetNextListener.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class AccountPayPwdSet extends BaseActivity implements View.OnClickListener {
	private View backButton;
	private EditText newPwdEdit;
	private EditText renewPwdEdit;
	private View nextButton;
	private View showFlagButton;
	private ImageView showFlagImage;
	private View topLineLayout;
	/**
	 * Comes from the "settedque" extra and defaults to false; when it is true the top layout is
	 * hidden.
	 */
	private boolean settedQuestion;

	private String gid;

	private boolean passwordHidden;

	LoadingDialog loadingDialog;
	/**
	 * Comes from the "questions" extra and is sent unchanged as "queandanswer".
	 */
	private String securityQuestions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwd_edit);
		loadArguments();
	}

	/**
	 * With an empty gid, initViews is never called and every view field stays null, so the screen
	 * closes immediately with result code 2.
	 */
	private void loadArguments() {
		if (keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		if (StringUtils.isEmpty(gid)) {
			setResult(2, new Intent(this, QuestionCheckActivity.class));
			finish();
		} else {
			Intent intent = getIntent();
			// A missing intent is replaced with an empty one, so the extras fall back to a null
			// questions string and false.
			if (intent == null)
				intent = new Intent();
			securityQuestions = intent.getStringExtra("questions");
			settedQuestion = intent.getBooleanExtra("settedque", false);
			initViews();
		}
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
		topLineLayout = findViewById(R.id.top_lineary);
		if (settedQuestion)
			topLineLayout.setVisibility(View.GONE);
		else
			topLineLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// Back returns the same result code 2 as the missing-gid path, so the caller handles
			// both cases alike.
			setResult(2, new Intent(this, QuestionCheckActivity.class));
			finish();
		} else if (v == showFlagButton) {
			togglePwdVisibility();
		} else if (v == nextButton) {
			validateAndSubmit();
		}
	}

	/**
	 * Uses the same checks as the reset screen without an old password: the new password must be
	 * non-empty and exactly 6 characters, and the confirmation must match it exactly.
	 */
	private void validateAndSubmit() {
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
					// Reached only while the digits are shown; the fields are masked again and the
					// flag is flipped before sending.
					newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					renewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					showFlagImage.setImageResource(R.drawable.iconfont_unselected);
					if (!StringUtils
							.isEmpty(newPwdEdit.getText().toString()))
						newPwdEdit.setSelection(newPwdEdit.getText().length()); // 保持光标不变
					if (!StringUtils.isEmpty(renewPwdEdit.getText()
							.toString()))
						renewPwdEdit.setSelection(renewPwdEdit.getText()
								.length());
					passwordHidden = !passwordHidden;
				}

				// The gid is checked again here even though loadArguments already closed the
				// screen when it was empty.
				if (!StringUtils.isNetworkAvailable(AccountPayPwdSet.this)) {
					showSimpleMessageDialog("网络不给力，请稍后再试");
				} else if (StringUtils.isEmpty(gid)) {
					showSimpleMessageDialog("用户信息查询失败，请稍后再试");
				} else {
					// 发送修改密码请求
					if (loadingDialog == null)
						loadingDialog = new LoadingDialog(
								AccountPayPwdSet.this, "正在处理...", false);
					// The dialog is built on the first submit and reused after that.
					loadingDialog.show();

					if (networkHandler == null)
						networkHandler = NetworkHandlerFactory.create();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("gid", gid));
					params.add(new BasicNameValuePair("queandanswer",
							securityQuestions));
					params.add(new BasicNameValuePair("paypwd", newPwdEdit
							.getText().toString()));
					params.add(new BasicNameValuePair("dpaypwd", renewPwdEdit
							.getText().toString()));

					String url = AppConfig.serverUrl + "/account/paypwdset";

					networkHandler.post(url, params,
							20,
							new PayPwdSetCallback(this));
				}
			}
		}
	}

	/**
	 * Shows or masks both fields together, then moves each non-empty cursor to the end, because
	 * changing the input type resets it.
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
	 * Finishes the activity when the screen turns off, so no typed password remains on it.
	 */
	@Override
	public void onScreenOff() {
		super.onScreenOff();
		finish();
	}

	final void showAlertDialog(String message) {
		new AlertDialog.Builder(AccountPayPwdSet.this).setTitle(null)
				.setPositiveButton("确定", new PayPwdSetNextListener(this))
				.setCancelable(false).setMessage(message).show();
	}
}
