/*
 * Handles the bill-detail server reply for PayMentDetailActivity. On HTTP 200 it parses the body
 * into a PayMentBean, sets the status text and icon, and rewrites the amount sign, logo path and
 * pay time. It then gives the JSON and the bean to the page through a JavaScript interface and
 * loads the local detail page. A 401 opens the login screen; any other status, an empty body or a
 * parse exception shows the reload message. It writes straight into the activity's package-private
 * view fields, which initViews assigns before it sends the request.
 */
package com.mirario.yunda.activity.payment;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.PayMentBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.AppConfig;
import util.StringUtils;

class BillDetailCallback implements ResponseCallback {
	final PayMentDetailActivity activity;

	BillDetailCallback(PayMentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object result) {
		// The cast expects the network layer to deliver an HttpResponse2, and it sits outside the
		// try block in handleResponse.
		handleResponse((HttpResponse2) result);
	}

	public void handleResponse(HttpResponse2 response) {
		if (response.getStatusCode() == 200) {
			String jsonStr = response.getBody();
			Gson gson = new Gson();
			try {
				// Parsing runs before the emptiness check; Gson yields null for an empty body, and
				// the check below then shows the failure text.
				PayMentBean bean = gson.fromJson(jsonStr, PayMentBean.class);
				if (StringUtils.isEmpty(jsonStr)) {
					activity.loadingView.setVisibility(View.GONE);
					activity.reloadTxt.setText("数据加载失败！");
					activity.reloadTxt.setVisibility(View.VISIBLE);
					return;
				}
				
				if (bean != null) {
					// Success means billstatus "3" for YKT bills and "2" otherwise; any other status
					// is shown as failed.
					if ("YKT".equals(activity.billType)) {
						if ("3".equals(bean.getBillstatus())) {
							activity.statusTxt.setText("交易成功");
							activity.statusImg.setImageResource(R.drawable.success);
						} else {
							activity.statusTxt.setText("交易失败");
							activity.statusImg.setImageResource(R.drawable.failed);
						}
					} else {
						if ("2".equals(bean.getBillstatus())) {
							activity.statusTxt.setText("交易成功");
							activity.statusImg.setImageResource(R.drawable.success);
						} else {
							activity.statusTxt.setText("交易失败");
							activity.statusImg.setImageResource(R.drawable.failed);
						}
					}

					// Trade type "1" gets a leading plus. Otherwise an amount that already
					// contains a minus keeps its own sign, and the rest get a minus prefixed.
					// Example: amount "12.5" with trade type "0" becomes "-" followed by its
					// formatted value.
					if (!StringUtils.isEmpty(bean.getTradetype()) && bean.getTradetype().equals("1")) {
						bean.setAmount("+"+ StringUtils.formatAmount(bean.getAmount()));
					} else if (bean.getAmount().contains("-")) {
						bean.setAmount(StringUtils.formatAmount(bean.getAmount()));
					} else {
						bean.setAmount("-"+ StringUtils.formatAmount(bean.getAmount()));
					}
					
					// A null trade code gets the consume logo. Otherwise the dtltype lookup in
					// AppConfig.dtlTypeIcons wins, falling back to the recharge logo for trade
					// type "1" and the consume logo for the rest; each logo is an asset URL the
					// page can load directly.
					if (bean.getTradecode() == null) {
						bean.setLogo("file:///android_asset/www/image/consume_logo.png");
					} else {
						String typeLogo = AppConfig.dtlTypeIcons.get(bean.getDtltype());
						if (!StringUtils.isEmpty(typeLogo)) {
							bean.setLogo("file:///android_asset/www/image/"+ typeLogo);
						} else if (!StringUtils.isEmpty(bean.getTradetype()) && bean.getTradetype().equals("1")) {
							bean.setLogo("file:///android_asset/www/image/recharge_logo.png");
						} else {
							bean.setLogo("file:///android_asset/www/image/consume_logo.png");
						}
					}

					String dateStr = bean.getPaytime();
					if (!StringUtils.isEmpty(dateStr)) {
						dateStr = StringUtils.formatDateTime(dateStr);
						bean.setPaytime(dateStr);
						// The JSON is rebuilt only when a pay time is present. With an empty pay
						// time, jsonStr stays the raw body, so the sign and logo changes above
						// reach the page through the bean only, not through json.
						jsonStr = gson.toJson(bean);
					}
				}
				
				// The inner class is created against this activity instance. Registering it before
				// loadUrl makes it visible to the page as it loads; when page script calls
				// jsonData, a JsLoadTask passes the JSON to show().
				activity.webView.addJavascriptInterface(activity. new PayMentJsInterface(jsonStr, bean), "JavaScriptInterface");
				activity.webView.loadUrl("file:///android_asset/www/payment_detail.html");
				activity.webView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				activity.loadingView.setVisibility(View.GONE);
				activity.reloadTxt.setText("数据加载失败！");
				activity.reloadTxt.setVisibility(View.VISIBLE);
			}
		} else if (response.getStatusCode() == 401) {
			// 401 opens the login screen through switchToLogin and then closes this detail screen.
			activity.switchToLogin();
			activity.finish();
		} else {
			// Other statuses hide both the spinner and the web view, so only the reload message
			// remains.
			activity.loadingView.setVisibility(View.GONE);
			activity.webView.setVisibility(View.GONE);
			activity.reloadTxt.setText("数据加载失败！");
			activity.reloadTxt.setVisibility(View.VISIBLE);
		}
	}
}
