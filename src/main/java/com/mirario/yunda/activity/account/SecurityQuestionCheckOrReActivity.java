/*
 * Runs one of two modes of the security-question flow, chosen by the boolean "setNewQue" extra. In
 * check mode it reads a JSON list of exactly three QuestionId entries from "questionCheck", shows
 * their question texts with the selectors hidden, and requires each typed answer to match the
 * stored ret exactly before posting that same JSON to the save endpoint. In setup mode it loads
 * the question pool, lets the user assign three different questions with answers, and sends them
 * to SecurityQuestionSetOrReActivity with "resetFlag" set and request code 210. Both modes share
 * one loading dialog, one request-sent flag and the reused incoming Intent.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import app.db.DataKeys;
import com.mirario.yunda.bean.QuestionBean;
import com.mirario.yunda.bean.QuestionCheckBean;
import com.mirario.yunda.bean.QuestionId;
import util.StringUtils;
import util.AppConfig;
import com.mirario.yunda.view.LoadingDialog;
import net.NetworkHandlerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SecurityQuestionCheckOrReActivity extends BaseActivity implements View.OnClickListener {
	private View backButton,nextStepLayout;
	private View question1View,question2View,question3View;
	private View helpButton;
	private EditText result1Edit,result2Edit,result3Edit;
	private TextView question1Text,question2Text,question3Text;	
	/**
	 * Check mode hides these, since its questions come fixed from the Intent.
	 */
	private View question1Selector,question2Selector,question3Selector;
	private Intent intent;
	private String selectedQuestion1,selectedQuestion2,selectedQuestion3;
	private AlertDialog.Builder dialogBuilder;    // Dialog builder for the user choice of a question
	private int currentQuestionIndex = 1;    // 1 == Q1, 2 == Q2, 3 == Q3
	List<QuestionBean> questionBeans;  //问题对象的集合
	List<String> questionNames;
	Gson gson = new Gson(); //解析类
	LoadingDialog loadingDialog;
	private String gid; //学工号
	private List<QuestionId> questionIds; //问题对象的集合
	Map<String, String> questionDictMap;
	/**
	 * saveSecurityQuestions posts this string exactly as received, not a list rebuilt from the
	 * screen.
	 */
	private String questionCheckJson;
	/**
	 * Read once in initFromIntent and fixed for the life of the screen; it decides which views are
	 * bound and which branch Next takes.
	 */
	private boolean isSetNewQuestion = false; //是否要重新设置问题
	private List<QuestionCheckBean> questionCheckBeans; //校验问题对象
	
	private LinearLayout questionTopLayout;
	private TextView step1Text,step2Text,step3Text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created before initFromIntent so setup mode has a list to clear and fill; check mode
		// replaces it with the parsed list.
		questionIds = new ArrayList<QuestionId>();
		
		//解析前一个页面传递过来的值
		initFromIntent();
	}
	
	/**
	 * Sets one layout for both modes, then branches: setup mode binds the picker rows and starts
	 * loading questions, while check mode parses the passed JSON and closes the screen if it is
	 * missing, cannot be parsed, or does not hold three entries.
	 */
	private void initFromIntent() 
	{
		gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
		intent =this.getIntent();
		
		if(intent==null)
			intent = new Intent();
		
		// Defaults to false, so a missing extra means check mode.
		isSetNewQuestion = intent.getBooleanExtra("setNewQue", false);
		
		setContentView(R.layout.activity_security_question_check_or_re);
		
		if(isSetNewQuestion)
		{
			bindSetupViews();
			loadSecurityQuestions();
			return;
		}
		
		//获取数据
		questionCheckJson = intent.getStringExtra("questionCheck");
		
		if(StringUtils.isEmpty(questionCheckJson))
		{
			finish();
			return;
		}
		
		// This local Gson hides the field of the same name; QuestionIdListToken supplies the
		// generic list type Gson needs to build QuestionId elements.
		Gson gson =new Gson();
		try{
			
			questionIds =  gson.fromJson(questionCheckJson,new QuestionIdListToken(this).getType());
			
			// Exactly three are needed because bindCheckViews and the answer checks read indexes 0
			// to 2 directly; a list of two would throw there.
			if(questionIds == null || questionIds.size()!=3)
			{
				finish();
				return;
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			finish();
			return;
		}
		
		bindCheckViews();
	}
	
	/**
	 * Check mode never binds the question rows, so those fields stay null and their click branches
	 * never match a real view.
	 */
	private void bindCheckViews(){
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		nextStepLayout = findViewById(R.id.next_step_lay);
		nextStepLayout.setOnClickListener(this);
		
		result1Edit =(EditText) findViewById(R.id.v_result_1);
		result2Edit =(EditText) findViewById(R.id.v_result_2);
		result3Edit =(EditText) findViewById(R.id.v_result_3);
		
		question1Text =(TextView) findViewById(R.id.v_que_1);
		question2Text =(TextView) findViewById(R.id.v_que_2);
		question3Text =(TextView) findViewById(R.id.v_que_3);
		
		question1Selector =findViewById(R.id.q1_selector);
		question2Selector =findViewById(R.id.q2_selector);
		question3Selector =findViewById(R.id.q3_selector);
		
		
		question1Selector.setVisibility(View.GONE);
		question2Selector.setVisibility(View.GONE);
		question3Selector.setVisibility(View.GONE);
		
		// Each row shows the entry's dicttype, which is where setup mode stores the question text.
		question1Text.setText(questionIds.get(0).getDicttype());
		question2Text.setText(questionIds.get(1).getDicttype());
		question3Text.setText(questionIds.get(2).getDicttype());
	}
	
	private void bindSetupViews() 
	{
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
		
		result1Edit =(EditText) findViewById(R.id.v_result_1);
		result2Edit =(EditText) findViewById(R.id.v_result_2);
		result3Edit =(EditText) findViewById(R.id.v_result_3);
		
		question1Text =(TextView) findViewById(R.id.v_que_1);
		question2Text =(TextView) findViewById(R.id.v_que_2);
		question3Text =(TextView) findViewById(R.id.v_que_3);
		
		questionTopLayout = (LinearLayout) findViewById(R.id.que_top_lay);
		// The header gets a weight sum of 3 and the third step label is made visible, so setup
		// mode shows three steps.
		questionTopLayout.setWeightSum(3);
		
		step1Text = (TextView) findViewById(R.id.que_step_1);
		step2Text = (TextView) findViewById(R.id.que_step_2);
		step3Text = (TextView)findViewById(R.id.que_step_3);
		
		step1Text.setText("1.验证密保问题");
		step2Text.setText("2.填写新密保问题");
		step3Text.setText("3.验证新密保问题");
		step3Text.setVisibility(View.VISIBLE);
		
		
		
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v == backButton) 
		{
			finish();
		}
		else if(v == nextStepLayout)
		{
			//验证密保问题
			//检查是否为空
			if(!isSetNewQuestion)
			{
				// Check mode tests for empty answers first, then tests each answer against its
				// stored ret in slot order.
				if(StringUtils.isEmpty(result1Edit.getText().toString())
						|| StringUtils.isEmpty(result2Edit.getText().toString())
						|| StringUtils.isEmpty(result3Edit.getText().toString()))
				{
					showSimpleMessageDialog("您还有密保问题没有回答");
					return;
				}
				
				
				// String.equals is exact, so case, spaces and full-width characters all count:
				// "Abc" does not match a stored "abc". Only the first wrong field gets the error
				// and focus.
				if(!result1Edit.getText().toString().equals(questionIds.get(0).getRet()))
				{
					result1Edit.setError("回答不正确，请输入正确的答案");
					result1Edit.requestFocus();
					return;
				}
				
				if(!result2Edit.getText().toString().equals(questionIds.get(1).getRet()))
				{
					result2Edit.setError("回答不正确，请输入正确的答案");
					result2Edit.requestFocus();
					return;
				}
				
				if(!result3Edit.getText().toString().equals(questionIds.get(2).getRet()))
				{
					result3Edit.setError("回答不正确，请输入正确的答案");
					result3Edit.requestFocus();
					return;
				}
				
				//如果全部正确的话，提交到服务器
				saveSecurityQuestions();
			}
			else
			{
				//首先检查是否为空
				if(StringUtils.isEmpty(selectedQuestion1)
						|| StringUtils.isEmpty(selectedQuestion2)
								|| StringUtils.isEmpty(selectedQuestion3))
				{
					// Setup mode checks in the same order as SecurityQuestionActivity: selections,
					// then non-empty answers, then at least two characters per answer.
					showSimpleMessageDialog("您还有密保问题没有选择");
					return;
				}
				
				if(StringUtils.isEmpty(result1Edit.getText().toString())
						|| StringUtils.isEmpty(result2Edit.getText().toString())
						|| StringUtils.isEmpty(result3Edit.getText().toString()))
				{
					showSimpleMessageDialog("您还有密保问题没有回答");
					return;
				}
				
				//格式验证
				if(result1Edit.getText().toString().length()<2)
				{
					result1Edit.setError("答案过于简单，请重新输入！");
					result1Edit.requestFocus();
					return;
				}
				
				if(result2Edit.getText().toString().length()<2)
				{
					result2Edit.setError("答案过于简单，请重新输入！");
					result2Edit.requestFocus();
					return;
				}
				
				if(result3Edit.getText().toString().length()<2)
				{
					result3Edit.setError("答案过于简单，请重新输入！");
					result3Edit.requestFocus();
					return;
				}

				
				//设置问题的ID
				questionIds.clear();
				// questionIds was cleared just above, so a second press after coming back rebuilds
				// exactly three entries instead of adding to the old ones.
				QuestionId question1 = new QuestionId();
				question1.setDictval(questionDictMap.get(selectedQuestion1));
				question1.setDicttype(selectedQuestion1);
				question1.setRet(result1Edit.getText().toString());
				questionIds.add(question1);
				
				QuestionId question2 = new QuestionId();
				question2.setDictval(questionDictMap.get(selectedQuestion2));
				question2.setDicttype(selectedQuestion2);
				question2.setRet(result2Edit.getText().toString());
				questionIds.add(question2);
				
				QuestionId question3 = new QuestionId();
				question3.setDictval(questionDictMap.get(selectedQuestion3));
				question3.setDicttype(selectedQuestion3);
				question3.setRet(result3Edit.getText().toString());
				questionIds.add(question3);	
				try
				{
					//将列表转换为JSON数据
					String questionJson = gson.toJson(questionIds);
					
					// These extras go on the reused incoming Intent, so the caller's extras,
					// including setNewQue, are forwarded as well.
					intent.putExtra("resetFlag", true);
					intent.putExtra("questionCheck", questionJson);  			
					intent.setClass(this, SecurityQuestionSetOrReActivity.class);				
					// Request code 210 is matched in onActivityResult.
					this.startActivityForResult(intent,210);
					
				}catch(Exception e)
				{
					showSimpleMessageDialog("-_-!，出错了！");
				}
				
			}
		}
		else if(v == question1View) 
		{
			currentQuestionIndex = 1;
			showQuestionPicker();
		}
		else if(v == question2View)
		{
			currentQuestionIndex = 2;
			showQuestionPicker();
		}
		else if(v == question3View)
		{
			currentQuestionIndex = 3;
			showQuestionPicker();
		}
		else if(v == helpButton)
		{
			showSimpleMessageDialog("密保问题是找回支付密码的重要途径，请务必认真填写！");
			
		}
	}

	private void saveSecurityQuestions()
	{
		if(!StringUtils.isNetworkAvailable(this))
		{
			showSimpleMessageDialog("网络无法加载");
			return;
		}
		
		// Save runs only from check mode and load only from setup mode, so each mode creates the
		// shared dialog with its own text and cancel listener.
		if( loadingDialog == null) 
		{
			loadingDialog = new LoadingDialog(this, "正在保存...", true);
			loadingDialog.setOnCancelListener(new CheckOrReCancelListener(this));
		}
				
		loadingDialog.show();
		
		// The spinner is shown before this guard, so tapping Next again during a save shows it
		// again but sends nothing.
		if(requestSent) return;
		
		requestSent = true;
		requestCancelled = false;
		
		if(networkHandler == null) 
		{
			networkHandler = NetworkHandlerFactory.getInstance();
		}
		
		List<NameValuePair> params  = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		// The JSON string is sent exactly as it came in, answers included.
		params.add(new BasicNameValuePair("queandanswer", questionCheckJson));
		
		networkHandler.request(AppConfig.serverUrl+"/security/savemyquestion", params, 15,  new CheckOrReSaveCallback(this));
		
	}
	
	// Pops-up a dialog for user to choose the question string that s/he want to use
	private void showQuestionPicker() {
		// The builder is made once; each call refreshes its items from the current pool.
		if(dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(this)
			.setTitle("请选择密保问题")
			.setNegativeButton("取消", null);			
		}
		
		// An empty pool starts a load instead of opening the picker; the user must tap again once
		// questions arrive.
		if(questionNames == null || questionNames.size() == 0)
		{
			loadSecurityQuestions();
			return;
		}
		
		String[] items = new String[questionNames.size()];
		questionNames.toArray(items);	
		
		dialogBuilder.setItems(items, new CheckOrReChoiceListener(this));
		
		dialogBuilder.show();
	}
	
	// Delete and swap the question strings out from list and array
	final void selectQuestion(int userChoiceId)
	{
		// Example: pool [A, B, C] with slot 2 holding D; picking index 0 for slot 2 shows A, puts
		// D back, sets A and leaves [B, C, D].
		String questionName = questionNames.get(userChoiceId);
		
		if(currentQuestionIndex == 1)
		{
			if(!questionName.equals(selectedQuestion1))
			{
				question1Text.setText(questionName);
				result1Edit.setText(null);         // Resets the answer EditText
				
				// Restore old question selection to the questionNames list
				if(!StringUtils.isEmpty(selectedQuestion1))
					questionNames.add(selectedQuestion1);		
				
				selectedQuestion1 = questionName;
				
			}
		}
		else if(currentQuestionIndex == 2)
		{
			if(!questionName.equals(selectedQuestion2))
			{
				question2Text.setText(questionNames.get(userChoiceId));
				result2Edit.setText(null);  
				
				if(!StringUtils.isEmpty(selectedQuestion2))
					questionNames.add(selectedQuestion2);			
				
				selectedQuestion2 = questionName;
			}
		}	
		else if(currentQuestionIndex == 3)
		{
			if(!questionName.equals(selectedQuestion3))
			{
				question3Text.setText(questionNames.get(userChoiceId));
				result3Edit.setText(null);  
				
				if(!StringUtils.isEmpty(selectedQuestion3))
					questionNames.add(selectedQuestion3);			
				
				selectedQuestion3 = questionName;
			}
		}
						
		// A String argument selects List.remove(Object), which drops the first equal text.
		questionNames.remove(questionName);		
	}
	
	//接收下一个页面的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 1 for request 210 closes this screen too; other results keep it open.
		if(requestCode==210 && resultCode == 1)
		{	
			finish();
			return;
		}
	}
	
	boolean requestCancelled = false;
		
	// Prevents sending a second request while one is pending
	boolean requestSent = false;	
		
	private void loadSecurityQuestions() 
	{
		if(!StringUtils.isNetworkAvailable(this))
		{
			showSimpleMessageDialog("网络无法加载");
			return;
		}
				
		if(loadingDialog == null) 
		{
			loadingDialog = new LoadingDialog(this, "正在加载...", true);
			loadingDialog.setOnCancelListener(new CheckOrReDismissCancelListener(this));
		}
		
		loadingDialog.show();

		// A load already in flight stops here after the spinner is shown again.
		if(requestSent) return;
				
		requestSent = true;
		requestCancelled = false;
				
		if(networkHandler == null) 
		{
			networkHandler = NetworkHandlerFactory.getInstance();
		}
		
		networkHandler.request(AppConfig.serverUrl+"/security/getsecurityquestion", null, 15, new CheckOrReLoadCallback(this));
	}
		
	private void showMessageDialog(String msg) 
	{
		// Not cancelable; only its button, handled by CheckOrReFinishListener, closes it.
		new AlertDialog.Builder(this)
		.setTitle(null)
		.setPositiveButton("确定", new CheckOrReFinishListener(this))
		.setCancelable(false)
		.setMessage(msg)
		.show();
	}
	
	final void showMessageDialogWithCode(String msg, final int resultCode) 
	{
		// Same as showMessageDialog, except the button listener also receives resultCode, so each
		// caller chooses the code it gets.
		new AlertDialog.Builder(this)
		.setTitle(null)
		.setPositiveButton("确定", new CheckOrReResultListener(this, resultCode))
		.setCancelable(false)
		.setMessage(msg)
		.show();
	}
}
