/*
 * Reports a campus card as lost. onCreate reads the userid and gid, builds the views, shows the
 * student number and at once requests the card list. Tapping the card row opens a chooser built
 * from cardTypes, querying again first when none are loaded. reportLoss then sends the chosen
 * cardNo with the typed password. cards, cardTypes, cardNo and the flags are package-visible, and
 * each callback and listener object is given this activity; the activity is registered with
 * ActivityTracker in onCreate and removed in onDestroy.
 */
package com.mirario.yunda.activity.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.LostCardBean;
import com.mirario.yunda.view.LoadingDialog;
import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 卡片挂失的界面
 */
public class LostCardActivity extends BaseActivity implements View.OnClickListener {

	private View backBtn, cardTypeLinear, nextStepBtn, hintBtn, 
			noNetworkView, lostCardMainView;
	private TextView studentNoTxt;
	EditText passwordTxt;
	TextView cardTxt;

	private String userId, userGid;
	String cardNo;
	String[] cardTypes;
	private AlertDialog.Builder cardTypeDialogBuilder;
	LoadingDialog loadingDialog;
	List<LostCardBean> cards;
	/**
	 * isQueryingCards stops a second card-list request from starting; requestCancelled is reset to
	 * false on each send.
	 */
	boolean isQueryingCards, requestCancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_lost);
		
		loadUserInfo();
		initViews();
		// Must follow initViews, because it writes studentNoTxt and starts the card query that
		// shows the loading dialog.
		showStudentNo();
		ActivityTracker.addActivity(this);
	}

	private void loadUserInfo() {
		if (keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		//取得学号
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());
		//取得gid的值
		userGid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(userGid)) {
			//添加一个Toast的提示
			Toast.makeText(this, "未查询到用户信息", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// The network handler is fetched only when both user values are present.
			if(networkHandler == null)
				networkHandler = NetworkHandlerFactory.getInstance();
		}
	}

	/***
	 *  初始化界面的控件信息
	 */
	private void initViews() {
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		studentNoTxt = (TextView) findViewById(R.id.lostcard_studentno);
		cardTypeLinear = findViewById(R.id.card_type_linear);
		cardTypeLinear.setOnClickListener(this);
		passwordTxt = (EditText) findViewById(R.id.lostcard_pass);
		cardTxt = (TextView) findViewById(R.id.lostcard_card);
		noNetworkView = findViewById(R.id.no_network_view);
		lostCardMainView = findViewById(R.id.lost_card_main_view);
		nextStepBtn = findViewById(R.id.lostcard_next_step);
		nextStepBtn.setOnClickListener(this);
		hintBtn = findViewById(R.id.hint);
		hintBtn.setOnClickListener(this);
	}

	private void showStudentNo(){
		studentNoTxt.setText(userId);//显示学号
		queryCards();
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		} else if(v == cardTypeLinear){
			// When no types are loaded yet, a query starts, and showCardTypeDialog then returns
			// early because the list is still empty, so the user taps again once the list arrives.
			if(cardTypes == null || cardTypes.length == 0)
				queryCards();
			showCardTypeDialog();
		} else if(v == nextStepBtn){
			//提交挂失
			reportLoss();
		} if(v == hintBtn){
			showSimpleMessageDialog("卡片密码默认为身份证后7位，去掉最后一位");
			
		}
	}

	/**
	 * 弹出对话框，使用场景。是点击，选择卡片的时候。
	 * 选择你要挂失的卡片
	 */
	private void showCardTypeDialog() {
		// The builder is made once and reused; setItems runs on every call, so the chooser shows
		// the latest cardTypes.
		if (cardTypeDialogBuilder == null) {
			cardTypeDialogBuilder = new AlertDialog.Builder(this)
					.setTitle("")
					.setNegativeButton("", null);
		}
		if (cardTypes == null || cardTypes.length == 0)
			return;
		cardTypeDialogBuilder.setItems(cardTypes, new LostCardTypeClickListener(this));
		cardTypeDialogBuilder.show();
	}

	/**
	 * 查询卡片列表
	 */
	private void queryCards() {
		// Without network, the main view is swapped for the no-network view and nothing is sent.
		if(isQueryingCards)
			return;
		else if(!StringUtils.isNetworkAvailable(this)){
			noNetworkView.setVisibility(View.VISIBLE);
			lostCardMainView.setVisibility(View.GONE);
			return;
		} else{
			isQueryingCards = true;
			requestCancelled = false;
			if(loadingDialog == null){
				loadingDialog = LoadingDialog.newInstance(this, "", true);
				loadingDialog.setOnCancelListener(new LostCardCancelListener(this));
			}
			//对话框上面的文字。
			loadingDialog.setLoadingText("");
			loadingDialog.show();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("", userGid));
			networkHandler.sendRequest(AppConfig.serverUrl + "/ykt/cardlist", //查询卡片列表
					params, 15, new LostCardQueryCallback(this));
		}
	}

	/**
	 * 提交挂失信息
	 */
	private void reportLoss() {
		// A card must be chosen and the password must be non-empty; an empty password puts an
		// error and focus on the field.
		if(StringUtils.isEmpty(cardNo)){
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			return;
		}
		String pass = passwordTxt.getText().toString();
		if(StringUtils.isEmpty(pass)){
			passwordTxt.setError("");
			passwordTxt.requestFocus();
			return;
		}
		loadingDialog.setLoadingText("");
		// Reuses the dialog created by queryCards, made non-cancelable so the loss submission
		// cannot be dismissed while it runs.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", userGid));
		params.add(new BasicNameValuePair("cardno", cardNo));
		params.add(new BasicNameValuePair("cardpwd", pass));
		networkHandler.sendRequest(AppConfig.serverUrl + "/ykt/cardloss", //一卡通挂失
				params, 15, new LostCardReportCallback(this));
	}
	
	protected void showMessage(String message) {
		// Skipped while finishing, since Android cannot show a dialog for a finishing activity;
		// the dialog is non-cancelable, so only its button listener closes it.
		if (!isFinishing())
			new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", new LostCardCloseListener(this))
				.setMessage(message)
				.setCancelable(false).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.removeActivity(this);
	}

}
