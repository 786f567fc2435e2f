/*
 * Handles the bill-detail reply for PayBillActivity. Unless closing is set, a 200 body is parsed
 * as PayMentBean, and when it has a bill number, the code fills the amount, subject, expiry date,
 * status and organ-name views. The bill number goes into refNo, while the amount is stored on the
 * activity only for an unpaid bill. All other outcomes dismiss the loading dialog and show a
 * message or go to login.
 */
package com.mirario.yunda.activity.home;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.bean.PayMentBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class PayBillDetailCallback implements ResponseCallback {
	
	final PayBillActivity activity;
	
	
	PayBillDetailCallback(PayBillActivity activity) {
		
		this.activity = activity;
		
	}
	

	@Override
	public void callback(Object result) {

		handleResponse((HttpResponse2) result);
		
	}

	public void handleResponse(HttpResponse2 response) {
		
		if (!activity.closing) {
			
			// Logs the response code, and then the raw body, under the tag "code".
			Log.d("code", "" + response.getCode());
			if (response.getCode() == 200) {
				
				String s = response.getBody();
				
				Log.d("code", s);
				
				if (StringUtils.isEmpty(s)) {
					
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("加载失败了，等会再试试吧!");
					
				} else {
					
					Gson gson = new Gson();
					
					try {
						
						PayMentBean p = gson.fromJson(s, PayMentBean.class);
						
						if (p != null) {
							
							// A bean without a bill number is treated as a failed load, the same
							// as an empty body or a parse error.
							if (!StringUtils.isEmpty(p.getBillno())) {
								
								activity.refNo = p.getBillno();
								activity.loadingDialog.dismiss();
								
								activity.amountText.setText(StringUtils.toMoneyText(p.getAmount()));
								activity.subjectText.setText(p.getBillname());
								activity.expireDateText.setText(StringUtils.formatDate(p.getExpiredate()));
								
								// status "2" means the bill is already paid
								if ("2".equals(p.getBillstatus())) {
									
									activity.backButton.setVisibility(View.GONE);
									activity.nextStepLayout.setVisibility(View.GONE);
									activity.statusText.setText("付款成功");
									
								} else {
									
									// Any status other than "2" counts as unpaid: the back button
									// and the next-step layout are shown, and the amount is stored
									// on the activity.
									activity.statusText.setText("未付款");
									activity.backButton.setVisibility(View.VISIBLE);
									activity.nextStepLayout.setVisibility(View.VISIBLE);
									activity.amount = p.getAmount();
									
								}
								
								// The major row is hidden when the bill has no organ name.
								if (StringUtils.isEmpty(p.getOrganname())) {
									
									activity.majorLayout.setVisibility(View.GONE);
									
								} else {
									
									activity.majorLayout.setVisibility(View.VISIBLE);
									activity.majorText.setText(p.getOrganname());
									
								}
								
							} else {
								
								activity.loadingDialog.dismiss();
								activity.showSimpleMessageDialog("加载失败了，等会再试试吧!");
								
							}
							
						} else {
							
							activity.loadingDialog.dismiss();
							activity.showSimpleMessageDialog("加载失败了，等会再试试吧!");
							
						}

					} catch (Exception e) {

						activity.loadingDialog.dismiss();
						activity.showSimpleMessageDialog("加载失败了，等会再试试吧!");

					}
					
				}
				
			} else if (response.getCode() == 401) {
				
				activity.loadingDialog.dismiss();
				activity.switchToLogin();
				
			} else if (response.getCode() == 0) {
				
				// Code 0 is shown as a timeout.
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("请求超时，请稍后再试！");
				
			} else {
				
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("加载失败了，等会再试试吧！");
				
			}
			
		}
		
	}

}
