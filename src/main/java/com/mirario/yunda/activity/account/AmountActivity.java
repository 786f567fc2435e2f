/*
 * Shows the user's account balance screen, with a list backed by a PullDownView and a button that
 * opens recharging. onCreate reads the gid and user id before initViews, because initViews ends by
 * calling loadAccountInfo, which posts both ids. AmountBalanceCallback handles the reply, and
 * AmountCancelListener is attached to the cancelable loading dialog. Pulling to refresh only ends
 * the refresh animation, and loading more does nothing.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.RechargeActivity;
import com.mirario.yunda.adapter.AccountAmountAdapter;
import com.mirario.yunda.bean.AmountBean;
import com.mirario.yunda.view.LoadingDialog;
import com.mirario.yunda.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AmountActivity extends BaseActivity implements View.OnClickListener,
		PullDownView.PullDownListener {
	private View backButton;
	private View rightButton;
	private View noNetworkView;

	private ListView amountList;
	private List<AmountBean> amounts;

	private PullDownView pullDownView;
	private AccountAmountAdapter amountAdapter;

	LoadingDialog loadingDialog;

	private String gid;
	private String userId;
	TextView amountText;
	/**
	 * Cleared at the start of each load, so a cancellation only affects the request that is in
	 * flight.
	 */
	boolean requestCancelled;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_amount);
		initData();
		initViews();

	}

	/**
	 * Creates the store only if the base class has not, then reads both ids that the request
	 * sends.
	 */
	private void initData() {
		if (keyValueMapDao == null)
			keyValueMapDao = MapKeyStore.getInstance(this);
		gid = keyValueMapDao.getValue(UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(UserInfoKey.userid.toString());

	}

	private void initViews() {
		backButton = findViewById(R.id.back_btn);
		rightButton = findViewById(R.id.right_btn);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		pullDownView = (PullDownView) findViewById(R.id.account_amount_listview);
		pullDownView.setOnPullDownListener(this);
		amountList = pullDownView.getListView();
		amounts = new ArrayList<AmountBean>();
		amountAdapter = new AccountAmountAdapter(this, amounts);
		amountList.setAdapter(amountAdapter);

		// Sets up the list with no header, a visible footer and auto-fetch enabled with 3, then
		// marks both refresh and load-more as finished so the list starts idle.
		pullDownView.setHideHeader();
		pullDownView.setShowFooter();
		pullDownView.enableAutoFetchMore(true, 3);
		pullDownView.refreshComplete();
		pullDownView.notifyDidMore();
		amountText = (TextView) findViewById(R.id.account_amount_txt);

		noNetworkView = findViewById(R.id.no_network_view);
		// The account request is started as soon as the views exist, with no user action needed.
		loadAccountInfo();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == rightButton) {
			startActivity(new Intent(this, RechargeActivity.class));
		}
	}

	/**
	 * No data is reloaded here; the refresh indicator is simply stopped.
	 */
	@Override
	public void onRefresh() {
		pullDownView.refreshComplete();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * When offline, only the no-network view is shown, and no dialog or request starts.
	 */
	private void loadAccountInfo() {
		if (!StringUtils.isNetworkAvailable(this)) {
			noNetworkView.setVisibility(View.VISIBLE);
		} else {

			requestCancelled = false;

			// The cancel listener is attached only when the dialog is first created, because the
			// same dialog is reused on later loads.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this, "正在加载...", true);
				loadingDialog
						.setOnCancelListener(new AmountCancelListener(this));
			}
			loadingDialog.show();
			if (networkHandler == null)
				networkHandler = NetworkHandlerFactory.create();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));
			params.add(new BasicNameValuePair("userid", userId));

			String url = AppConfig.serverUrl + "/account/getaccountinfo";

			networkHandler.post(url, params, 20,
					new AmountBalanceCallback(this));
		}
	}
}
