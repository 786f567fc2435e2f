/*
 * Lists the user's campus cards. onCreate reads the stored gid, creates an empty list bound to an
 * adapter, then posts a request for all cards; SchoolCardCallback receives this activity for the
 * reply. The list handed to the adapter is created in loadUserGid, so the order loadUserGid,
 * initViews, loadCardList matters: the adapter must get the list before it is built.
 */
package com.mirario.yunda.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.AccountCardListAdapter;
import com.mirario.yunda.bean.LostCardBean;
import com.mirario.yunda.view.LoadingDialog;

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
 * 校园卡列表
 *
 *
 */
public class SchoolCardActivity extends BaseActivity implements android.view.View.OnClickListener {

	private View backButton;
	private ListView cardListView;
	/**
	 * Created once before the adapter is built and passed to it.
	 */
	List<LostCardBean> cardList;
	AccountCardListAdapter cardAdapter;

	private String userGid;

    LoadingDialog progressDialog;
	
	boolean requestCancelled;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_cardlist);
		loadUserGid();
		initViews();
		loadCardList();
	}

	/**
	 * 获取userGID
	 */
	private void loadUserGid() {
		// Falls back to the shared store when the inherited field is null, so getValue below is
		// not called on null.
		if (keyValueMapDao == null) {
			keyValueMapDao = MapKeyStore.getInstance(this);
		}
		userGid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
		cardList = new ArrayList<LostCardBean>();
	}
	
	/**
	 * 初始化各个视图组件
	 */
	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		cardListView = (ListView) findViewById(R.id.card_listview);
		cardAdapter = new AccountCardListAdapter(this, cardList);
		cardListView.setAdapter(cardAdapter);
	}

	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}
	
	/**
	 * 卡列表加载
	 */
	private void loadCardList() {
		// When offline, only a toast is shown and the list stays empty.
		if (!StringUtils.isNetworkAvailable(this)) {
		    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		    return;
		}
		// Without a gid no request is sent; the user sees a toast and the list stays empty.
		if (StringUtils.isEmpty(userGid)) {
		    Toast.makeText(this, "未查询到信息", Toast.LENGTH_SHORT).show();
		    return;
		}
		
		requestCancelled = false;
		// The cancel listener is attached only when the dialog is first created here.
		if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, "", true);
            progressDialog.setOnCancelListener(new SchoolCardCancelListener(this));
        }
		progressDialog.setMessage("");
        progressDialog.show();

		// The inherited handler is reused if already set; otherwise the shared instance is
		// fetched.
		if (networkHandler == null) {
			networkHandler = NetworkHandlerFactory.getInstance();
		}
		
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("", userGid));
		// The gid is the only value sent, with 15 as the third argument.
		networkHandler.post(AppConfig.serverUrl + "/ykt/cardlistall", values, 15, new SchoolCardCallback(this));
	}
}
