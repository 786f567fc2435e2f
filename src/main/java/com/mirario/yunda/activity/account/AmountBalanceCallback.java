/*
 * Fills AmountActivity's balance text from the account response, unless the user has cancelled the
 * loading dialog in the meantime. AmountCancelListener sets requestCancelled, and this callback
 * checks it first, so a late response leaves the screen alone. On a 200 the dialog is dismissed
 * before parsing. A missing body or balance leaves the text unchanged and shows no message.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.AccountBean;

import org.apache.http.HttpStatus;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class AmountBalanceCallback implements ResponseCallback{
	
	final AmountActivity amountActivity;
	
	AmountBalanceCallback(AmountActivity amountActivity) {
		this.amountActivity = amountActivity;
	}

	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}
	
	public void handleResponse(HttpResponse2 response) {
		if(amountActivity.requestCancelled)
			return;
		
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			amountActivity.loadingDialog.dismiss();
			if (!StringUtils.isEmpty(body)) {
				Gson gson = new Gson();
				try {
					AccountBean account = gson.fromJson(body, AccountBean.class);	
					// The balance is written only when present; formatAmount shapes it and " 元" is
					// appended to form the label text.
					if (account != null && !StringUtils.isEmpty(account.getBalance())) {
						amountActivity.amountText.setText(StringUtils.formatAmount(account.getBalance())+" 元");
					}
				} catch (Exception ex) {
					// Parse errors are only logged; the dialog is already gone, so the previous
					// text stays on screen.
					ex.printStackTrace();
				}
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			amountActivity.loadingDialog.dismiss();
			amountActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			amountActivity.loadingDialog.dismiss();
			amountActivity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {		
			amountActivity.loadingDialog.dismiss();
			amountActivity.showSimpleMessageDialog("加载失败了");
		}
	}
}
