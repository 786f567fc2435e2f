/*
 * Handles the reply to a charge-detail request for PayRetActivity: unless the user cancelled, a
 * 200 body is parsed into ChargeDetailBean and copied into the activity's text views, and then the
 * detail layout is shown. Every other outcome shows the load-fail view or sends the user to login.
 * Each path dismisses the activity's loading dialog, so the dialog is expected to be showing while
 * the request runs.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.bean.ChargeDetailBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.AppConfig;
import util.StringUtils;

class ChargeDetailCallback implements ResponseCallback {
	
	final PayRetActivity activity;
	
	
	ChargeDetailCallback(PayRetActivity activity) {
		
		this.activity = activity;
		
	}
	

	@Override
	public void callback(Object result) {

		handleResponse((HttpResponse2) result);
		
	}

	public void handleResponse(HttpResponse2 response) {

		// requestCancelled is set when the loading dialog is cancelled; a reply that arrives after
		// that changes nothing on screen.
		if (!activity.requestCancelled) {
			
			if (response.getCode() == 200) {
				
				String s = response.getBody();
				
				if (StringUtils.isEmpty(s)) {
					
					activity.loadFailView.setVisibility(View.VISIBLE);
					activity.detailLayout.setVisibility(View.GONE);
					activity.loadingDialog.dismiss();
					
				} else {
					
					Gson gson = new Gson();
					
					try {
						
						ChargeDetailBean c = gson.fromJson(s, ChargeDetailBean.class);
						
						if (c != null) {
							
							// A text field is only overwritten when the bean value is non-empty,
							// so a missing value keeps whatever text the view already had.
							if (!StringUtils.isEmpty(c.getRefno())) {
								
								activity.refNoText.setText(c.getRefno());
								
							}
							
							// The numeric status indexes AppConfig.statusNames; a null status, or
							// one outside the array, throws here, and the catch below turns that
							// into the load-fail view.
							activity.statusText.setText(AppConfig.statusNames[c.getStatus().shortValue()]);
							
							if (!StringUtils.isEmpty(c.getTradename())) {
								
								activity.nameText.setText(c.getTradename());
								
							}
							
							if (!StringUtils.isEmpty(c.getRefno())) {
								
								activity.refNoText.setText(c.getRefno());
								
							}

							if (!StringUtils.isEmpty(c.getTradetype())) {
								
								activity.typeText.setText(c.getTradetype());
								
							}
							
							activity.amountText.setText(String.valueOf(c.getAmount()));
							
							if (!StringUtils.isEmpty(c.getCreatetime())) {
								
								activity.createDateText.setText(c.getCreatetime());
								
							}
							
							if (!StringUtils.isEmpty(c.getRemark())) {
								
								activity.otherText.setText(c.getRemark());
								
							}
							
							activity.loadFailView.setVisibility(View.GONE);
							activity.detailLayout.setVisibility(View.VISIBLE);
							activity.loadingDialog.dismiss();
							
						} else {
							
							activity.loadFailView.setVisibility(View.VISIBLE);
							activity.detailLayout.setVisibility(View.GONE);
							activity.loadingDialog.dismiss();
							
						}

					} catch (Exception e) {

						activity.loadFailView.setVisibility(View.VISIBLE);
						activity.detailLayout.setVisibility(View.GONE);
						activity.loadingDialog.dismiss();

					}
					
				}
				
			} else if (response.getCode() == 401) {
				
				// A 401 skips the fail view and goes straight to the login screen.
				activity.loadingDialog.dismiss();
				activity.switchToLogin();
				
			} else if (response.getCode() == 0) {
				
				// Code 0 is reported as a timeout, while other codes get the generic failure
				// message.
				activity.loadFailView.setVisibility(View.VISIBLE);
				activity.detailLayout.setVisibility(View.GONE);
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("查询失败了，请求超时，请稍后再试！");
				
			} else {
				
				activity.loadFailView.setVisibility(View.VISIBLE);
				activity.detailLayout.setVisibility(View.GONE);
				activity.showSimpleMessageDialog("查询失败了");
				activity.loadingDialog.dismiss();
				
			}
			
		}
		
		
	}
	

}
