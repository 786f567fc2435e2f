/*
 * Screen for setting, verifying or re-verifying three security questions; which path runs depends
 * on the "resetFlag" intent extra. In the reset flow, the questions and expected answers arrive as
 * JSON in the "questionCheck" extra. Answers are compared on the device, and that same JSON is
 * posted to the save endpoint. Otherwise the user's current questions are requested from the
 * server. In edit mode the typed answers go into checkBeans and are sent for checking. In setup
 * mode, three picked questions and their answers are packed into QuestionId JSON and passed to
 * SecurityQuestionCheckOrReActivity for a second pass. requestInFlight and one shared
 * loadingDialog gate the requests.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.QuestionBean;
import com.mirario.yunda.bean.QuestionCheckBean;
import com.mirario.yunda.bean.QuestionId;
import com.mirario.yunda.view.LoadingDialog;

import app.db.DataKeys;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Picks are keyed by the question text itself. questionNames holds the texts not yet picked,
 * question1Key to question3Key hold the picked ones, and dictValueMap maps a picked text to its
 * dictval.
 */
public class SecurityQuestionSetOrReActivity extends BaseActivity implements View.OnClickListener {

	/** 右边按钮,说明密保问题的作用 */
	private View rightButton;

	/** 下一步的layout */
	private View nextStepLayout;
	/** 在忘记支付密码流程中的最后一步的layout */
	private LinearLayout lastStepLayout;

	/** 密保问题的layout */
	private LinearLayout questionTopLayout;

	/** 密保问题的步骤文字说明 */
	private TextView stepText1, stepText2, stepText3;

	/** 问题的布局 */
	private View question1View, question2View, question3View;

	/** 问题的文本 */
	TextView question1Text, question2Text, question3Text;

	/** 问题的结论--答案 的布局 */
	private EditText answerInput1, answerInput2, answerInput3;

	/** 返回按钮 */
	private View backButton;

	// 选择器
	private View selector1, selector2, selector3;

	/** 使用自定义的加载动画 */
	LoadingDialog loadingDialog;

	/** 标志位作为判断这次请求是不是已经取消掉了(还在进行中,但是已经取消了,不进行处理) */
	boolean requestCancelled;

	/**
	 * 标志位作为判断请求是否正在进行当中---防止重复多次点击后提交多次相同的请求
	 */
	boolean requestInFlight;

	/** 问题选择栏 */
	private AlertDialog.Builder selectDialogBuilder;

	/** 用户的gid */
	private String userGid;

	/** 当前密保问题--第一个等 */
	private int currentSlot = 1;

	/** json解析 */
	Gson gson = new Gson();

	/** 密保问题字串-用于回显 */
	Map<String, String> dictValueMap;

	/** 现有的所有问题列表 ,选择列表根据这个现有的列表剔除已选择的问题列表的问题 */
	List<String> questionNames;

	/** 我已经选择了的问题列表(做更新等的操作,input里面的校验,点击input的时候不可操作),注意--->更新使用checkBeans */
	List<QuestionBean> questionBeans;

	/** 用户所有的问题列表(点击保存的时候存入questionIds,注意--->更新使用checkBeans) */
	List<QuestionId> questionIds;

	/** 用户所有的问题列表(更新,校验等),注意--->questionIds的append+setRet --> checkBeans */
	List<QuestionCheckBean> checkBeans;

	/** 编辑模式 */
	boolean isEditMode = false;

	/** 重置操作流程 */
	private boolean isResetFlow = false;

	/** 问题1,2,3等--存key值,作为一种唯一的键值(通过key-->这个值为sb-dictval,value-->展示内容) */
	private String question1Key, question2Key, question3Key;

	/** gotoIntent */
	private Intent intent;

	/**
	 * Set only in the reset flow, where it is the raw "questionCheck" extra.
	 * submitSecurityQuestions posts it unchanged rather than re-serializing questionIds.
	 */
	private String questionCheckJson;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty so the setup branch of onClick can clear and refill it; the reset flow
		// replaces it with the parsed list.
		questionIds = new ArrayList<QuestionId>();
		initFromIntent();
	}

	private void initFromIntent() {
		// keyValueMapDao is inherited; the gid read here is sent with the save, load and check
		// requests.
		userGid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());

		// 从重置支付密码中进入重置密保问题时
		intent = getIntent();
		// Falls back to an empty Intent so the extras reads below, and the later reuse of this
		// object as the outgoing intent, work on a non-null value.
		if (intent == null)
			intent = new Intent();
		isResetFlow = intent.getBooleanExtra("resetFlag", false);
		if (isResetFlow) {
			questionCheckJson = intent.getStringExtra("questionCheck");
			// Without the JSON there is nothing to compare the answers against, so the screen
			// closes at once.
			if (StringUtils.isEmpty(questionCheckJson)) {
				finish();
				return;
			} else {
				Gson gson = new Gson();
				try {
					questionIds = gson.fromJson(questionCheckJson, new SetQuestionIdListToken(this).getType());
					// Exactly three entries are required because bindResetViews and onClick index
					// 0, 1 and 2 directly. A null, shorter or longer list, or a parse exception,
					// closes the screen.
					if (questionIds == null || questionIds.size() != 3) {
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					finish();
					return;
				}
			}
			// Only the reset flow calls setContentView in this method; the other branch just
			// starts loadMyQuestions.
			setContentView(R.layout.activity_security_question_check_or_re);
			bindResetViews();
		} else {
			// 加载已有问题以及答案
			loadMyQuestions();

		}

	}

	/**
	 * Binds the setup layout. The three question rows and the right button are clickable, so
	 * onClick can open the picker or show the help message.
	 */
	final void bindSetupViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		nextStepLayout = findViewById(R.id.next_step_lay);
		nextStepLayout.setOnClickListener(this);

		question1View = findViewById(R.id.v_question_1);
		question1View.setOnClickListener(this);

		question2View = findViewById(R.id.v_question_2);
		question2View.setOnClickListener(this);

		question3View = findViewById(R.id.v_question_3);
		question3View.setOnClickListener(this);

		answerInput1 = (EditText) findViewById(R.id.v_result_1);
		answerInput2 = (EditText) findViewById(R.id.v_result_2);
		answerInput3 = (EditText) findViewById(R.id.v_result_3);

		question1Text = (TextView) findViewById(R.id.v_que_1);
		question2Text = (TextView) findViewById(R.id.v_que_2);
		question3Text = (TextView) findViewById(R.id.v_que_3);

		rightButton = findViewById(R.id.right_btn);
		rightButton.setOnClickListener(this);

		questionTopLayout = (LinearLayout) findViewById(R.id.que_top_lay);
	}

	/**
	 * Binds the verify layout with the same inputs as setup. The help button and the three
	 * selectors are hidden and a third step label is shown, so questions cannot be re-picked.
	 */
	final void bindCheckViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		nextStepLayout = findViewById(R.id.next_step_lay);
		nextStepLayout.setOnClickListener(this);

		answerInput1 = (EditText) findViewById(R.id.v_result_1);
		answerInput2 = (EditText) findViewById(R.id.v_result_2);
		answerInput3 = (EditText) findViewById(R.id.v_result_3);

		question1Text = (TextView) findViewById(R.id.v_que_1);
		question2Text = (TextView) findViewById(R.id.v_que_2);
		question3Text = (TextView) findViewById(R.id.v_que_3);

		rightButton = findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);

		questionTopLayout = (LinearLayout) findViewById(R.id.que_top_lay);
		questionTopLayout.setWeightSum(3);
		stepText1 = (TextView) findViewById(R.id.que_step_1);
		stepText2 = (TextView) findViewById(R.id.que_step_2);
		stepText3 = (TextView) findViewById(R.id.que_step_3);
		stepText1.setText("1.验证密保问题");
		stepText2.setText("2.填写新密保问题");
		stepText3.setText("3.验证新密保问题");
		stepText3.setVisibility(View.VISIBLE);

		selector1 = findViewById(R.id.q1_selector);
		selector2 = findViewById(R.id.q2_selector);
		selector3 = findViewById(R.id.q3_selector);
		selector1.setVisibility(View.GONE);
		selector2.setVisibility(View.GONE);
		selector3.setVisibility(View.GONE);
	}

	/**
	 * Like bindCheckViews, but it also highlights the last step and fills the three question texts
	 * from questionIds, which initFromIntent has already checked to hold exactly three entries.
	 */
	private void bindResetViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		nextStepLayout = findViewById(R.id.next_step_lay);
		nextStepLayout.setOnClickListener(this);

		answerInput1 = (EditText) findViewById(R.id.v_result_1);
		answerInput2 = (EditText) findViewById(R.id.v_result_2);
		answerInput3 = (EditText) findViewById(R.id.v_result_3);

		question1Text = (TextView) findViewById(R.id.v_que_1);
		question2Text = (TextView) findViewById(R.id.v_que_2);
		question3Text = (TextView) findViewById(R.id.v_que_3);

		rightButton = findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);

		questionTopLayout = (LinearLayout) findViewById(R.id.que_top_lay);
		questionTopLayout.setWeightSum(3);
		stepText1 = (TextView) findViewById(R.id.que_step_1);
		stepText2 = (TextView) findViewById(R.id.que_step_2);
		stepText3 = (TextView) findViewById(R.id.que_step_3);
		lastStepLayout = (LinearLayout) findViewById(R.id.last_step_lay);
		lastStepLayout.setBackgroundColor(getResources().getColor(R.color.top_bar_theme_blue_more));
		stepText1.setText("1.验证密保问题");
		stepText2.setText("2.填写新密保问题");
		stepText3.setText("3.验证新密保问题");
		stepText3.setTextColor(Color.WHITE);
		stepText3.setVisibility(View.VISIBLE);

		selector1 = findViewById(R.id.q1_selector);
		selector2 = findViewById(R.id.q2_selector);
		selector3 = findViewById(R.id.q3_selector);
		selector1.setVisibility(View.GONE);
		selector2.setVisibility(View.GONE);
		selector3.setVisibility(View.GONE);

		question1Text.setText(questionIds.get(0).getDicttype());
		question2Text.setText(questionIds.get(1).getDicttype());
		question3Text.setText(questionIds.get(2).getDicttype());
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == nextStepLayout) {

			// Reset flow: answers are checked only on the device, against the ret values from the
			// extra.
			if (isResetFlow) // 重置模式 --- 比较结果
			{
				if (!StringUtils.isEmpty(answerInput1.getText().toString())
						&& !StringUtils.isEmpty(answerInput2.getText().toString())
						&& !StringUtils.isEmpty(answerInput3.getText().toString())) {

					// Uses exact, case-sensitive String.equals with no trimming. The first wrong
					// answer gets the error and focus, and the later ones are not checked.
					if (!answerInput1.getText().toString().equals(questionIds.get(0).getRet())) {
						answerInput1.setError("回答不正确，请输入正确的答案");
						answerInput1.requestFocus();
					} else if (!answerInput2.getText().toString().equals(questionIds.get(1).getRet())) {
						answerInput2.setError("回答不正确，请输入正确的答案");
						answerInput2.requestFocus();
					} else if (!answerInput3.getText().toString().equals(questionIds.get(2).getRet())) {
						answerInput3.setError("回答不正确，请输入正确的答案");
						answerInput3.requestFocus();
					} else
					// 开始提交
					{
						submitSecurityQuestions();
					}
				} else {
					showSimpleMessageDialog("您还有密保问题没有回答");
				}
			} else {
				// 编辑模式: 校验已有问题的答案
				if (isEditMode)
				{
					// Edit mode: checkBeans must already hold three entries, since indices 0 to 2
					// are written without checks. The answers are copied in before serializing.
					if (!StringUtils.isEmpty(answerInput1.getText().toString())
							&& !StringUtils.isEmpty(answerInput2.getText().toString())
							&& !StringUtils.isEmpty(answerInput3.getText().toString())) {

						checkBeans.get(0).setAnswer(answerInput1.getText().toString());
						checkBeans.get(1).setAnswer(answerInput2.getText().toString());
						checkBeans.get(2).setAnswer(answerInput3.getText().toString());

						// 开始校验
						checkAnswers();
					} else {
						showSimpleMessageDialog("您还有密保问题没有回答");
					}
				} else {
					// Setup mode: all three slots need a picked question before the answers are
					// looked at.
					if (!StringUtils.isEmpty(question1Key) && !StringUtils.isEmpty(question2Key) && !StringUtils.isEmpty(question3Key)) {
						if (!StringUtils.isEmpty(answerInput1.getText().toString()) && !StringUtils.isEmpty(answerInput2.getText().toString()) && !StringUtils.isEmpty(answerInput3.getText().toString())) {

							// Each answer needs at least two characters: "a" is rejected, "ab"
							// passes. Only the first short answer is flagged.
							if (answerInput1.getText().toString().length() < 2) {
								answerInput1.setError("答案过于简单，请重新输入！");
								answerInput1.requestFocus();
							} else if (answerInput2.getText().toString().length() < 2) {
								answerInput2.setError("答案过于简单，请重新输入！");
								answerInput2.requestFocus();
							} else if (answerInput3.getText().toString().length() < 2) {
								answerInput3.setError("答案过于简单，请重新输入！");
								answerInput3.requestFocus();
							} else
							// 设置密保问题
							{
								// Rebuilt from scratch on each successful press, so repeated taps
								// do not append duplicates.
								questionIds.clear();

								QuestionId questionId1 = new QuestionId();
								// dictval is looked up in dictValueMap by the picked question
								// text. dicttype keeps the text itself and ret the typed answer.
								questionId1.setDictval(dictValueMap.get(question1Key));
								questionId1.setDicttype(question1Key);
								questionId1.setRet(answerInput1.getText().toString());
								questionIds.add(questionId1);

								QuestionId questionId2 = new QuestionId();
								questionId2.setDictval(dictValueMap.get(question2Key));
								questionId2.setDicttype(question2Key);
								questionId2.setRet(answerInput2.getText().toString());
								questionIds.add(questionId2);

								QuestionId questionId3 = new QuestionId();
								questionId3.setDictval(dictValueMap.get(question3Key));
								questionId3.setDicttype(question3Key);
								questionId3.setRet(answerInput3.getText().toString());
								questionIds.add(questionId3);

								try {
									String questionIdsJson = gson.toJson(questionIds);
									// 第二次验证
									intent.putExtra("questionCheck", questionIdsJson);
									intent.setClass(SecurityQuestionSetOrReActivity.this, SecurityQuestionCheckOrReActivity.class);
									startActivityForResult(intent, 110);
								} catch (Exception e) {
									showSimpleMessageDialog("-_-!，出错了！");
								}

							}
						} else {
							showSimpleMessageDialog("您还有密保问题没有回答");
						}
					} else {
						showSimpleMessageDialog("您还有密保问题没有选择");
					}
				}
			}

		} else if (v == question1View) {
			// currentSlot records which row opened the picker, so applyQuestionChoice knows which
			// slot to fill.
			currentSlot = 1;
			showQuestionPicker();
		} else if (v == question2View) {
			currentSlot = 2;
			showQuestionPicker();
		} else if (v == question3View) {
			currentSlot = 3;
			showQuestionPicker();
		} else if (v == rightButton) {
			showSimpleMessageDialog("密保问题是找回支付密码的重要途径，请务必认真填写！");
		}
	}

	/**
	 * 保存密保问题的答案
	 */
	private void submitSecurityQuestions() {
		// Posts gid and the untouched reset JSON to /security/savemyquestion. The loading dialog
		// shows on every call, but a request is sent only when none is in flight. The flag is set
		// before requesting, so double taps do not send twice.
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法加载");
			return;
		}
		// Whichever of the three request methods first creates loadingDialog fixes its message and
		// cancel listener; later calls reuse that instance as it is.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在保存...", true);
			loadingDialog.setOnCancelListener(new SetQuestionCancelListener(
					this));
		}
		loadingDialog.show();
		// 发起请求
		if (!requestInFlight) {
			requestInFlight = true;
			requestCancelled = false;
			if (networkHandler == null) {
				networkHandler = NetworkHandlerFactory.getHandler();
			}
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("gid", userGid));
			paramList.add(new BasicNameValuePair("queandanswer", questionCheckJson));
			networkHandler.request(AppConfig.serverUrl
					+ "/security/savemyquestion", paramList, 15,
					new SecurityQuestionSaveCallback(this));
		}
	}

	/**
	 * 显示所有的密保问题的select
	 */
	private void showQuestionPicker() {

		// 只有在第一次调用的时候才会进入这里创建
		if (selectDialogBuilder == null) {
			// Built once with only a title and a cancel button. Its items are replaced before each
			// show so they match the current questionNames.
			selectDialogBuilder = new AlertDialog.Builder(this)
					.setTitle("请选择密保问题").setNegativeButton("取消", null);
		}
		// 暂时为空,就获取一次所有的问题
		if (questionNames == null || questionNames.size() == 0) {
			// With no cached list, this tap only starts loading the questions and shows no picker.
			loadSecurityQuestions();

		} else {
			// The array is rebuilt each time because applyQuestionChoice adds and removes names,
			// so positions shift between shows.
			String[] stockArr = new String[questionNames.size()];
			stockArr = questionNames.toArray(stockArr);
			selectDialogBuilder.setItems(stockArr, new SecurityQuestionChoiceListener2(this));
			selectDialogBuilder.show();
		}

	}

	/**
	 * 用户选中的时候
	 * 
	 * @param which
	 *            选中的position
	 */
	void applyQuestionChoice(int which) {
		// which is a position in the array built from questionNames just before the picker was
		// shown, so that list must not change while the picker is open.
		String key = questionNames.get(which);

		// 第一个
		if (currentSlot == 1) {
			// 不相等的时候
			if (!key.equals(question1Key)) {
				// Picking the same text again changes nothing. Otherwise the answer is cleared,
				// because it belonged to the old question.
				question1Text.setText(questionNames.get(which));

				// 清空答案
				answerInput1.setText(null);

				// 之前有选择的
				if (!StringUtils.isEmpty(question1Key)) {
					// 将之前选择了的问题重新加入--是为了更新使用的时候数据的完整性
					questionNames.add(question1Key);
				}

				// Example: the pool is [A,C,D] while slot 1 holds B. Picking index 0 appends B to
				// give [A,C,D,B] and sets the key to A, and the final remove leaves [C,D,B].
				question1Key = key;

			}
		}
		// 第二个
		else if (currentSlot == 2) {
			if (!key.equals(question2Key)) {
				question2Text.setText(questionNames.get(which));

				// 清空答案
				answerInput2.setText(null);

				// 之前有选择的
				if (!StringUtils.isEmpty(question2Key)) {
					// 将之前选择了的问题重新加入--是为了更新使用的时候数据的完整性
					questionNames.add(question2Key);
				}
				// 第二次的赋值等
				question2Key = key;
			}
		}
		// 第三个
		else if (currentSlot == 3) {
			if (!key.equals(question3Key)) {
				question3Text.setText(questionNames.get(which));

				// 清空答案
				answerInput3.setText(null);

				// 之前有选择的
				if (!StringUtils.isEmpty(question3Key)) {
					// 将之前选择了的问题重新加入--是为了更新使用的时候数据的完整性
					questionNames.add(question3Key);
				}
				// 第三次的赋值等
				question3Key = key;
			}
		}

		// 剔除已选择的
		questionNames.remove(key);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the second-check screen (request 110) closes this screen; any
		// other result leaves the user here to edit again.
		if (requestCode == 110 && resultCode == 1)
			finish();
	}

	/**
	 * 加载所有的密保问题
	 */
	final void loadSecurityQuestions() {
		// Requests the full question list from /security/getsecurityquestion with no parameters.
		// Like submit, it shows the dialog on every call but sends only when no request is in
		// flight.
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法加载");
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在加载...", true);
			loadingDialog
					.setOnCancelListener(new SecurityQuestionCancelListener2(this));
		}
		loadingDialog.show();
		// 发起请求
		if (!requestInFlight) {
			requestInFlight = true;
			requestCancelled = false;
			if (networkHandler == null) {
				networkHandler = NetworkHandlerFactory.getHandler();
			}
			networkHandler.request(AppConfig.serverUrl
					+ "/security/getsecurityquestion", null, 15,
					new SecurityQuestionLoadCallback2(this));
		}
	}

	void showLoadErrorDialog(String promptText) {
		// Not cancelable, so the user can leave it only through its button, which is handled by
		// SecurityQuestionFinishListener2.
		new AlertDialog.Builder(this).setTitle(null)
				.setPositiveButton("确定", new SecurityQuestionFinishListener2(this))
				.setCancelable(false).setMessage(promptText).show();
	}

	final void showAlertWithResult(String promptText, int resultCode) {
		// Same non-cancelable dialog, but the button handler also receives resultCode.
		new AlertDialog.Builder(this).setTitle(null)
				.setPositiveButton("确定", new SecurityQuestionResultListener(this, resultCode))
				.setCancelable(false).setMessage(promptText).show();
	}

	private void loadMyQuestions() {
		// Unlike the other requests, this one ignores requestInFlight and always sends. Without a
		// network it shows the blocking error dialog instead of the plain message.
		if (!StringUtils.isNetworkAvailable(this)) {
			showLoadErrorDialog("网络无法连接");
			return;
		}
		// Reset so this new request does not start out marked as cancelled.
		requestCancelled = false;
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在加载...", true);
			loadingDialog.setOnCancelListener(new SecurityQuestionCancelFinishListener(this));
		}
		loadingDialog.show();
		// Creates the shared networkHandler, which checkAnswers later uses without its own null
		// check.
		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getHandler();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", userGid));
		networkHandler.request(AppConfig.serverUrl + "/security/getmyquestion", params, 15, new SetQuestionLoadCallback(SecurityQuestionSetOrReActivity.this));
	}

	/**
	 * 校验答案
	 */
	private void checkAnswers() {
		// A tap while a check is in flight only re-shows the dialog; loadingDialog is expected to
		// exist already from loadMyQuestions.
		if (requestInFlight) // 请求进行中,只显示加载框
			loadingDialog.show();
		else {
			if (!StringUtils.isNetworkAvailable(this)) {
				showSimpleMessageDialog("网络无法连接");
				return;
			}
			requestCancelled = false;
			loadingDialog.setMessage("正在验证...");
			loadingDialog.show();
			String checkAnswerJson;
			try {
				// If serialization throws or yields an empty string, an error is shown and nothing
				// is sent. requestInFlight stays false, so the user can retry.
				checkAnswerJson = gson.toJson(checkBeans);
			} catch (Exception e) {
				showSimpleMessageDialog("出现错误了");
				return;
			}

			if (StringUtils.isEmpty(checkAnswerJson)) {
				showSimpleMessageDialog("出现错误了");
			} else {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("gid", userGid));
				params.add(new BasicNameValuePair("checkqueandanswer",
						checkAnswerJson));

				// Set just before sending and after every early return, so a failed attempt never
				// blocks the next one.
				requestInFlight = true;

				networkHandler.request(AppConfig.serverUrl
								+ "/security/checkmysecurityquestion", params, 15,
						new SetQuestionVerifyCallback(this));
			}
		}
	}
}
