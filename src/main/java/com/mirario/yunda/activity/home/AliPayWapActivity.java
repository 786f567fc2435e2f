/*
 * Shows a payment web page inside a WebView, using the page URL and an order reference taken from
 * the launching intent; if either is empty, a toast appears and the screen closes at once. When
 * both are present, the views are bound, JavaScript is turned on, the page clients are attached
 * and the URL is loaded. Leaving by the back button or the back key returns result code okFlag to
 * the caller and finishes.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.MapKeyStore;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;
import util.StringUtils;

public class AliPayWapActivity extends BaseActivity implements View.OnClickListener {
	private View vBack;
	private TextView vTitleTxt;

	private WebView webView;
	private String webUrl;
	private String refno;
	/**
	 * Result code passed to setResult on both exit paths, so the caller gets the same code whether
	 * the back button or the back key was used.
	 */
	int okFlag = 2;
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_detail);
		initData();
		// initData finishes the activity when the order data is missing
		if (isFinishing()) {
			return;
		}
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		refno = intent.getStringExtra("refno");
		webUrl = intent.getStringExtra("alipaywapurl");
		if (StringUtils.isEmpty(refno) || StringUtils.isEmpty(webUrl)) {
			Toast.makeText(this, "没有查询到订单号，请稍后重试！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// keyValueMapDao comes from BaseActivity and is filled only when still null, so an
		// instance that already exists is kept.
		if (keyValueMapDao == null) {
			keyValueMapDao = MapKeyStore.getInstance(this);
		}
	}

	private void initView() {
		vBack = findViewById(R.id.back_btn);
		vTitleTxt = (TextView) findViewById(R.id.main_app_name);
		vTitleTxt.setText("");
		vBack.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new AliPayWebChromeClient(this));

		webView.setWebChromeClient(new AliPayWapChromeClient(this));
		webView.setWebViewClient(new AliPayWebViewClient(this));
		progressDialog  = LoadingDialog.create(AliPayWapActivity.this, "",false);
		Log.d("url", webUrl);
		webView.loadUrl(webUrl);
	}

	@Override
	public void onClick(View v) {
		if (v == vBack) {
			Intent intent = new Intent(this, PayTheBillActivity.class);
			this.setResult(okFlag, intent);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press (ACTION_DOWN) of back closes the screen with a result. The menu key is
		// consumed, so no options menu opens, and every other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(this, PayTheBillActivity.class);
			this.setResult(okFlag, intent);
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
