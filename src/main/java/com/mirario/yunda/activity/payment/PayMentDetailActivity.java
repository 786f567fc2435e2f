/*
 * Shows one bill's detail in a WebView. onCreate reads the gid from MapKeyStore and the refno and
 * billtype from the launching Intent; initViews then wires the views and calls loadBillDetail,
 * which sends those three values to the bill-detail service with BillDetailCallback. The callback
 * fills the status views and loads a local HTML page, PayMentWebViewClient reveals it when loading
 * finishes, and the page pulls its data through the PayMentJsInterface bridge. The view fields are
 * package-private so those helper classes can write to them.
 */
package com.mirario.yunda.activity.payment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.PayMentBean;

import net.NetworkHandlerFactory;
import app.db.DataKeys;
import app.db.MapKeyStore;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayMentDetailActivity extends BaseActivity implements View.OnClickListener {

	private View backBtn;
	private String gid;
	/**
	 * The callback compares this with "YKT" to choose which bill status counts as success.
	 */
	String billType;
	private String refNo;
	
	WebView webView;
	TextView statusTxt;
	ImageView statusImg;
	TextView reloadTxt;
	View loadingView;
	View statusLayout;
	private MapKeyStore prefs;
	private Intent intent;

	/**
	 * Created on the main thread along with the activity, so runnables posted from the JavaScript
	 * bridge run on the UI thread.
	 */
	private Handler handler = new Handler();
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_detail);
		initData();
		initViews();
	}
	
	private void initData() {
		intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		prefs = MapKeyStore.getInstance(this);
		prefs.getValue(DataKeys.CacheKey.payMentType.toString());
		gid = prefs.getValue(DataKeys.UserInfoKey.gid.toString());
		refNo = intent.getStringExtra("refno");
		billType = intent.getStringExtra("billtype");
		// If any of the three query values is missing, the screen closes with a retry toast, since
		// the request sends all three.
		if (StringUtils.isEmpty(gid) || StringUtils.isEmpty(refNo) || StringUtils.isEmpty(billType)) {
			Toast.makeText(PayMentDetailActivity.this, "无法查询数据，请刷新重试", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(PayMentDetailActivity.this);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new PayMentChromeClient(this));
		webSettings.setDefaultTextEncodingName("utf-8");
		loadingView = findViewById(R.id.loading_progress);
		reloadTxt = (TextView) findViewById(R.id.reload_txt);
		loadingView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		// The WebView stays hidden behind the spinner until onPageFinished or the callback shows
		// it.
		webView.setWebViewClient(new PayMentWebViewClient(this));
		reloadTxt.setVisibility(View.GONE);
		statusTxt = (TextView) findViewById(R.id.status_txt);
		statusImg = (ImageView) findViewById(R.id.status_img);
		statusLayout = findViewById(R.id.status_lay);
		// The request goes out last, after every view field the callback touches has been
		// assigned.
		loadBillDetail();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}
	
	private void loadBillDetail() {
		// Without a network the screen closes at once instead of sending the request.
		if (!StringUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络无法连接", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		params.add(new BasicNameValuePair("refno", refNo));
		params.add(new BasicNameValuePair("billtype", billType));
		// Posts gid, refno and billtype to /billservice/getbilldetail, and the reply goes to
		// BillDetailCallback.
		NetworkHandlerFactory.getInstance().sendRequest(AppConfig.serverUrl + "/billservice/getbilldetail", params, 20, new BillDetailCallback(this));
	}

	@SuppressLint("DefaultLocale")
	final class PayMentJsInterface {
		final PayMentDetailActivity activity = PayMentDetailActivity.this;
		String json;
		private PayMentBean bean;

		public PayMentJsInterface(String json, PayMentBean bean) {
			this.json = json;
			this.bean = bean;
		}
		@JavascriptInterface
		public void showMsg(String s) {
			
		}
		@JavascriptInterface
		public void jsonData() {
			// Bridge calls arrive on a WebView background thread, so the work is posted to handler
			// to touch the WebView on the UI thread.
			handler.post(new JsLoadTask(this));
		}
	}
	
}
