/*
 * Handles the account reply for PayTheBillActivity. A 200 body is parsed as AccountBean,
 * accountState is set to 0, and the balance decides whether rechargeAccount is enabled. Failures
 * only dismiss the loading dialog and show no message, except that a 401 goes to login.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.AccountBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class PayTheBillAccountCallback implements ResponseCallback {
	
	final PayTheBillActivity activity;
	
	
	PayTheBillAccountCallback(PayTheBillActivity activity) {
		
		this.activity = activity;
		
	}
	

	@Override
	public void callback(Object result) {

		handleResponse((HttpResponse2) result);
		
	}

	public void handleResponse(HttpResponse2 response) {
		
		if (response.getCode() == 200) {
			
			String s = response.getBody();
			
			if (StringUtils.isEmpty(s)) {
				
				activity.loadingDialog.dismiss();
				
			} else {
				
				Gson gson = new Gson();
				
				try {
					
					AccountBean a = gson.fromJson(s, AccountBean.class);
					
					if (a != null) {
						
						// the account is known, so the ways other than the balance are open
						activity.accountState = 0;
						
						if (!StringUtils.isEmpty(a.getBalance())) {
							
							// A balance that is not a number throws here; the catch only dismisses
							// the dialog, and accountState stays 0.
							double d = Double.parseDouble(a.getBalance());
							
							// the balance has to cover the amount to pay
							if (d < 0 || d < activity.amount) {
								
								// For example, a balance of 50.00 with an amount of 80 lands here,
								// so rechargeAccount is disabled and dimmed to alpha 0.7.
								activity.accountText.setText("账户余额不足");
								activity.rechargeAccount.setClickable(false);
								activity.rechargeAccount.setEnabled(false);
								activity.rechargeAccount.setAlpha(0.7f);
								
							} else {
								
								activity.accountText.setText("账户余额 " + StringUtils.formatDecimal(d));
								activity.rechargeAccount.setClickable(true);
								activity.rechargeAccount.setEnabled(true);
								activity.rechargeAccount.setAlpha(1.0f);
								
							}
							
						}
						
						activity.loadingDialog.dismiss();
						
					}
					
				} catch (Exception e) {

					e.printStackTrace();
					activity.loadingDialog.dismiss();

				}
				
			}
			
		} else if (response.getCode() == 401) {
			
			activity.loadingDialog.dismiss();
			activity.switchToLogin();
			
		} else {
			
			// Any code other than 200 or 401 just closes the dialog and leaves the balance view as
			// it was.
			activity.loadingDialog.dismiss();
			
		}
		
	}

}
