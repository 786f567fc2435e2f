/*
 * Handles the reply to creating a network-fee bill for NetBillActivity. A 200 body is parsed as
 * NetFeeResp, and only retcode "0" with a non-empty billno leads on to goToPay. Every path
 * dismisses the loading dialog first, then shows a message or goes to login or payment.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.NetFeeResp;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class NetBillCreateCallback implements ResponseCallback {
	
	final NetBillActivity activity;
	
	
	NetBillCreateCallback(NetBillActivity activity) {
		
		this.activity = activity;
		
	}
	

	@Override
	public void callback(Object result) {

		handleResponse((HttpResponse2) result);
		
	}

	public void handleResponse(HttpResponse2 response) {
		
		// isSubmitting is set when the dialog is cancelled; once it is true, the reply is dropped
		// without touching the screen.
		if (!activity.isSubmitting) {
			
			if (response.getCode() == 200) {
				
				String s = response.getBody();
				
				if (StringUtils.isEmpty(s)) {
					
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("加载失败了～");
					
				} else {
					
					Gson gson = new Gson();
					
					try {
						
						NetFeeResp r = gson.fromJson(s, NetFeeResp.class);
						
						if (r != null) {
							
							if ("0".equals(r.getRetcode())) {
								
								// A success code without a bill number cannot be paid, so it is
								// reported as a failed order setup.
								if (StringUtils.isEmpty(r.getBillno())) {
									
									activity.loadingDialog.dismiss();
									activity.showSimpleMessageDialog("订单初始化失败!");
									
								} else {
									
									activity.loadingDialog.dismiss();
									activity.goToPay(r.getBillno());
									
								}
								
							} else {
								
								activity.loadingDialog.dismiss();
								// A non-zero retcode shows the server's own retmsg.
								activity.showSimpleMessageDialog(r.getRetmsg());
								
							}
							
						} else {
							
							activity.loadingDialog.dismiss();
							activity.showSimpleMessageDialog("对不起，订单初始化失败了！");
							
						}

					} catch (Exception e) {

						activity.loadingDialog.dismiss();
						activity.showSimpleMessageDialog("对不起，订单初始化失败了！");

					}
					
				}
				
			} else if (response.getCode() == 401) {
				
				activity.loadingDialog.dismiss();
				
				activity.switchToLogin();
				
			} else if (response.getCode() == 0) {
				
				// Code 0 is shown as a timeout.
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
				
			} else {
				
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("加载失败了");
				
			}
			
		}
		
	}

}
