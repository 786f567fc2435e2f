/*
 * Lists the user's pending bills. initData creates the payments list and reads the gid, finishing
 * with a toast when it is missing. initViews binds that same list instance to PayItemAdapter, so
 * changes to payments show up once the adapter is notified. loadBills requests page pageNo of the
 * bill list and hands this activity to PayListCallback. It runs from onCreate and again from
 * onResume, which Android also calls right after the first start.
 */
package com.mirario.yunda.activity.home;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.PayItemAdapter;
import com.mirario.yunda.bean.PayMentBean;
import com.mirario.yunda.view.LoadingDialog;
import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 待缴费列表
 *
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private View backBtn, noNetworkView;
	View noPayTxt;
	
	ListView payListView;
	List<PayMentBean> payments;
	PayItemAdapter payAdapter;
	LoadingDialog loadingDialog;
	private String userGid;
	/**
	 * pageNo starts at 1 and is sent as text, for example "1".
	 */
	int pageNo = 1, selectedIndex = -1;
	boolean requestCancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initData();
		initViews();
		loadBills();
	}

	private void initData() {
		payments = new ArrayList<PayMentBean>();
		if(keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		userGid = keyValueMapDao.getValue(UserInfoKey.gid.toString());//获得用户的gid值
		if(StringUtils.isEmpty(userGid)){
			Toast.makeText(this, "用户信息查询失败了，请稍后再试哦！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initViews() {
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		payListView = (ListView) findViewById(R.id.pay_listview);
		
		payAdapter = new PayItemAdapter(this, payments);
		payListView.setAdapter(payAdapter);
		noNetworkView = findViewById(R.id.no_network_view);
		noPayTxt = findViewById(R.id.no_pay_txt);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down inside the isFastClick window is consumed here, so a quick second tap never
		// reaches the list or the back button.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			if(StringUtils.isFastClick()) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/***
	 * 加载账单列表
	 */
	private void loadBills() {
		// Without network, the no-network view is shown and no request is sent.
		if(!StringUtils.isNetworkAvailable(this)){	
			noNetworkView.setVisibility(View.VISIBLE);
			return;
		}
		// requestCancelled is reset to false on every request, so a cancel from an earlier load
		// does not carry over.
		requestCancelled = false;
		if(loadingDialog == null){
			// Built once and reused on each resume; the cancel listener is given this activity.
			loadingDialog = new LoadingDialog(this, "", true);
			loadingDialog.setOnCancelListener(new PayCancelListener(this));
		} 
		loadingDialog.show();
		if(networkHandler == null)
			networkHandler = NetworkHandlerFactory.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", userGid));
		params.add(new BasicNameValuePair("pageNo", pageNo + ""));
		networkHandler.sendRequest(AppConfig.serverUrl + "/pay/billlist", //代缴费信息接口
				params, 30, new PayListCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadBills();
	}

}
