/*
 * Handles the balance query for NetBillActivity. Unless the dialog was cancelled, it clears
 * isQueryingBalance, parses a 200 body as NetFeeResp and puts the balance into balanceTxt. Other
 * codes show a failure message or go to login.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.NetFeeResp;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class NetBillFeeCallback implements ResponseCallback {
	
	final NetBillActivity activity;
	
	NetBillFeeCallback(NetBillActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void callback(Object result) {
		
		handleResponse((HttpResponse2) result); 

	}

	public void handleResponse(HttpResponse2 response) {
		
		if (!activity.isSubmitting) {
			
			// Cleared only when the reply is handled, so a cancelled query leaves
			// isQueryingBalance as it was.
			activity.isQueryingBalance = false;
			
			if (response.getCode() == 200) {
				
				String s = response.getBody();
				
				if (StringUtils.isEmpty(s)) {
					
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("对不起，查询失败了！");
					
				} else {
					
					Gson gson = new Gson();
					
					try {
						
						NetFeeResp r = gson.fromJson(s, NetFeeResp.class);
						// The dialog is dismissed before the null check, so a null result leaves
						// balanceTxt unchanged and shows no message.
						activity.loadingDialog.dismiss();
						
						if (r != null) {
							
							activity.balanceTxt.setText(r.getBalance());
							
						}

					} catch (Exception e) {

						activity.loadingDialog.dismiss();
						activity.showSimpleMessageDialog("对不起，查询失败了！");

					}
					
				}
				
			} else if (response.getCode() == 401) {
				
				activity.loadingDialog.dismiss();
				
				activity.switchToLogin();
				
			} else {
				
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("对不起，查询失败了！");
				
			}
			
		}
		
	}

}
