/*
 * Feedback screen: the back button closes it. The top-right button checks that text was entered
 * and a network is available, then shows a non-cancelable thanks dialog whose button is handled by
 * SuggestCloseListener.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

import util.StringUtils;

/**
 * 意见或建议的Activity
 *
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener {
	private View backButton;
	private View submitButton;
	private EditText suggestionInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		submitButton = findViewById(R.id.right_btn);
		submitButton.setOnClickListener(this);
		suggestionInput = (EditText) findViewById(R.id.suggestion);
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == submitButton) {
			// The typed text is only tested for emptiness here. A blank entry and a missing
			// network each get their own message and no thanks dialog.
			if (StringUtils.isEmpty(suggestionInput.getText().toString())) {
				showSimpleMessageDialog("请填写内容！");
			} else {
				if (!StringUtils.isNetworkAvailable(this)) {
					showSimpleMessageDialog("亲，没有网络哦");
				} else {
					showThanksDialog("感谢您提出的意见或建议，我们将根据您提出的问题进行改进，更多功能期待您的参与！");
				}
			}
		}
	}

	private void showThanksDialog(String promptText) {
		// setCancelable(false) means the back key cannot dismiss it; only the button closes it.
		new AlertDialog.Builder(this).setTitle(null)
				.setPositiveButton("确定", new SuggestCloseListener(this))
				.setCancelable(false).setMessage(promptText).show();
	}
}
