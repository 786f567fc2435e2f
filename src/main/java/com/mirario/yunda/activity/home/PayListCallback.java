/*
 * Handles one page of payable items for PayActivity. Unless requestCancelled is set, a 200 body is
 * parsed as PayMentPageBean and the next page number is saved. When the returned page differs from
 * selectedIndex, the payments list is replaced and the adapter refreshed. Empty bodies, 204, 401,
 * timeouts and other codes each dismiss the loading dialog and show a message or go to login.
 */
package com.mirario.yunda.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.bean.PayMentPageBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class PayListCallback implements ResponseCallback {
	
	final PayActivity activity;
	
	PayListCallback(PayActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void callback(Object result) {

		handleResponse((HttpResponse2) result);

	}

	public void handleResponse(HttpResponse2 response) {

		if (!activity.requestCancelled) {

			if (response.getCode() == 200) {
				
				String s = response.getBody();
				
				if (StringUtils.isEmpty(s)) {
					
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("没有需要缴费的项目!");
					
				} else {
					
					Gson gson = new Gson();
					
					try {
						
						PayMentPageBean p = gson.fromJson(s, PayMentPageBean.class);
						activity.loadingDialog.dismiss();
						
						if (p != null) {
							
							// pageNo holds the page to ask for next, while selectedIndex holds the
							// page now on screen.
							activity.pageNo = p.getNextPage();
							
							int pageNo = p.getPageNo();
							
							// A reply for the page already shown changes nothing. For example,
							// with selectedIndex 1, a reply for page 1 is skipped, while one for
							// page 2 clears the list and fills it with page 2's items.
							if (pageNo != activity.selectedIndex) {
								
								activity.selectedIndex = pageNo;
								activity.payments.clear();
								activity.payments.addAll(p.getList());
								activity.payAdapter.notifyDataSetChanged();
								
								// An empty page swaps the list for the no-payment text and also
								// shows a dialog.
								if (activity.payments.size() == 0) {
									
									activity.noPayTxt.setVisibility(View.VISIBLE);
									activity.payListView.setVisibility(View.GONE);
									
									activity.showSimpleMessageDialog("没有需要缴费的项目!");
									
								}
								
							}
							
						}

					} catch (Exception e) {

						activity.loadingDialog.dismiss();
						activity.showSimpleMessageDialog("呀～，数据错乱了，等会再试试吧!");

					}
					
				}
				
			} else if (response.getCode() == 204) {
				
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("没有需要缴费的项目!");
				
			} else if (response.getCode() == 401) {
				
				activity.loadingDialog.dismiss();
				activity.switchToLogin();
				
			} else if (response.getCode() == 0) {
				
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("请求超时，请稍后再试！");
				
			} else {
				
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("呀～，加载失败了");
				
			}
			
		}

	}

}
