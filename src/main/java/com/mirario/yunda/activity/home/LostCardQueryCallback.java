/*
 * Handles the reply to the lost-card query. A 200 body is parsed as a list of LostCardBean and
 * stored on LostCardActivity, together with a parallel array of card type names, and the first
 * card is preselected. Empty results and 204 show a no-card message, 401 goes to login, and other
 * failures show an error dialog.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class LostCardQueryCallback implements ResponseCallback {
	
	final LostCardActivity activity;
	
	LostCardQueryCallback(LostCardActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void callback(Object result) {

		handleResponse((HttpResponse2) result);
		
	}

	public void handleResponse(HttpResponse2 response) {
		
		// Cleared before the cancel check, so a new query can start even when this reply is
		// ignored.
		activity.isQueryingCards = false;
		
		if (!activity.requestCancelled) {
			
			if (response.getCode() == 200) {
				
				String s = response.getBody();
				
				if (StringUtils.isEmpty(s)) {
					
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("没有可挂失的卡片!");
					
				} else {
					
					Gson gson = new Gson();
					
					try {
						
						activity.cards = gson.fromJson(s, new LostCardListTypeToken(this).getType());
						
					} catch (Exception e) {
						
						activity.loadingDialog.dismiss();
						activity.showSimpleMessageDialog("对不起，查询失败了！");
						return;
						
					}
					
					if (activity.cards != null && activity.cards.size() > 0) {
						
						// cardTypes[i] is the type name of cards.get(i), so an index chosen from
						// cardTypes also picks the matching card.
						activity.cardTypes = new String[activity.cards.size()];
						
						for (int i = 0; i < activity.cards.size(); i++) {
							
							activity.cardTypes[i] = activity.cards.get(i).getCardphytypename();
							
						}
						
						// The first card is preselected: its type appears as the hint and its
						// number is kept in cardNo.
						activity.cardTxt.setHint(activity.cardTypes[0]);
						activity.cardNo = activity.cards.get(0).getCardno();
						activity.loadingDialog.dismiss();
						
					} else {
						
						activity.loadingDialog.dismiss();
						activity.showMessage("没有可挂失的卡片!");
						
					}
					
				}
				
			} else if (response.getCode() == 204) {
				
				activity.loadingDialog.dismiss();
				activity.showMessage("没有可挂失的卡片!");
				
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
