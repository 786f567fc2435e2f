/*
 * Checks the answers to three security questions before the user moves on to setting a pay
 * password. The questions and expected answers arrive as a JSON string in the intent. onCreate
 * parses it with Gson into a list of QuestionId and closes the screen if the extra is missing,
 * cannot be parsed, or does not hold exactly three entries. Answers are compared locally against
 * each entry's ret value. On success, the same intent, now also carrying the JSON under questions,
 * launches AccountPayPwdSet, and that screen's result is mapped back for this screen's caller.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.QuestionId;

import util.StringUtils;

import java.util.List;

/**
 * 密保问答 验证，第一步 [认证活动]
 * 
 * 
 */

public class QuestionCheckActivity extends BaseActivity implements android.view.View.OnClickListener {

	private View backButton;
	private Intent questionIntent;
	private View nextButton;
	private EditText answer1Edit;
	private EditText answer2Edit;
	private EditText answer3Edit;

	private TextView question1Text;
	private TextView question2Text;
	private TextView question3Text;
	private List<QuestionId> questions;
	private String questionCheckJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_check);
		questionIntent = getIntent();
		// A blank intent makes the lookup below return null, so the empty check closes the screen.
		if (questionIntent == null) {
			questionIntent = new Intent();
		}

		questionCheckJson = questionIntent.getStringExtra("questionCheck");

		if (StringUtils.isEmpty(questionCheckJson)) {
			finish();
		} else {
			Gson gson = new Gson();
			try {
				// The TypeToken subclass supplies the generic List type Gson needs; a plain class
				// literal would lose the element type.
				questions = gson.fromJson(questionCheckJson, new QuestionIdListTypeToken(this).getType());
				// Exactly three entries are required because the layout has three fixed question
				// and answer rows and showQuestions reads indexes 0 to 2.
				if (questions == null || questions.size() != 3) {
					finish();
					return;
				}
			} catch (Exception e) {
				// Any parse error also closes the screen before the views are built.
				e.printStackTrace();
				finish();
				return;
			}

			initViews();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		nextButton = findViewById(R.id.next_step_lay);
		nextButton.setOnClickListener(this);

		answer1Edit = (EditText) findViewById(R.id.v_check_r1);
		answer2Edit = (EditText) findViewById(R.id.v_check_r2);
		answer3Edit = (EditText) findViewById(R.id.v_check_r3);

		question1Text = (TextView) findViewById(R.id.v_check_q1);
		question2Text = (TextView) findViewById(R.id.v_check_q2);
		question3Text = (TextView) findViewById(R.id.v_check_q3);

		showQuestions();
	}

	private void showQuestions() {
		// Each entry's dicttype value is shown as its question text, in list order.
		question1Text.setText(questions.get(0).getDicttype());
		question2Text.setText(questions.get(1).getDicttype());
		question3Text.setText(questions.get(2).getDicttype());
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == nextButton) {
			// Empty answers are caught first. Then each answer is compared exactly, with case and
			// spaces counted, and only the first wrong one is flagged.
			if (StringUtils.isEmpty(answer1Edit.getText().toString()) || StringUtils.isEmpty(answer2Edit.getText().toString()) || StringUtils.isEmpty(answer3Edit.getText().toString())) {
				showSimpleMessageDialog("您还有密保问题没有回答");
			} else if (!answer1Edit.getText().toString().equals(questions.get(0).getRet())) {
				answer1Edit.setError("回答不正确，请输入正确的答案");
				answer1Edit.requestFocus();
			} else if (!answer2Edit.getText().toString().equals(questions.get(1).getRet())) {
				answer2Edit.setError("回答不正确，请输入正确的答案");
				answer2Edit.requestFocus();
			} else if (!answer3Edit.getText().toString().equals(questions.get(2).getRet())) {
				answer3Edit.setError("回答不正确，请输入正确的答案");
				answer3Edit.requestFocus();
			} else {
				// The incoming intent is reused, so its original extras travel on to
				// AccountPayPwdSet as well.
				questionIntent.putExtra("questions", questionCheckJson);
				questionIntent.setClass(this, AccountPayPwdSet.class);
				// Request code 111 ties this launch to the check in onActivityResult.
				startActivityForResult(questionIntent, 111);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		if (requestCode != 111) {
			return;
		}

		// A result of 1 is passed on as 1; any other code, including a cancel, becomes 2. Either
		// way this screen finishes.
		if(resultCode==1){
			setResult(1, new Intent(this, SecurityQuestionActivity.class));
			finish();
		}else {
			setResult(2, new Intent(this, SecurityQuestionActivity.class));
			finish();
		}


	};

}
