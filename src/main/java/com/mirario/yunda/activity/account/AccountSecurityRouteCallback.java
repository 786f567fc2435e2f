/*
 * Routes the user from AccountSecurity to a pay-password screen, based on the retcode the server
 * returns. callback casts the result to HttpResponse2. handleResponse then branches on the HTTP
 * status and, for a 200 with a body it can parse, on the retcode string. Unlike the question
 * callback, it has no early-return flag, so every response reaches the UI. The loading dialog is
 * dismissed on every path before any navigation or message.
 */
package com.mirario.yunda.activity.account;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import org.apache.http.HttpStatus;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class AccountSecurityRouteCallback implements ResponseCallback {
	
	final AccountSecurity accountSecurityActivity;
	
	AccountSecurityRouteCallback(AccountSecurity accountSecurityActivity) {
		this.accountSecurityActivity = accountSecurityActivity;
	}
	
	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}
	
	public void handleResponse(HttpResponse2 response) {
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			if (StringUtils.isEmpty(body)) {
				accountSecurityActivity.loadingDialog.dismiss();
				accountSecurityActivity.showSimpleMessageDialog("加载失败了");
			} else {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean bean = gson.fromJson(body, RetCodeMsgBean.class);
					if (bean != null) {
						accountSecurityActivity.loadingDialog.dismiss();
						// Retcodes are compared with the literal first, so a null retcode falls
						// through to the message branch instead of throwing.
						if ("0".equals(bean.getRetcode())) {
							accountSecurityActivity.switchTo(AccountPayPwdMng.class);
						} else if("903".equals(bean.getRetcode())){
							Bundle bundle = new Bundle();
							bundle.putBoolean("settedque", true);
							accountSecurityActivity.switchTo(AccountPayPwdSet.class, bundle);
						}else{
							// Any other retcode shows the server's retmsg exactly as received.
							accountSecurityActivity.showSimpleMessageDialog(bean.getRetmsg());
						}
					} else {
						accountSecurityActivity.loadingDialog.dismiss();
						accountSecurityActivity.showSimpleMessageDialog("加载失败了");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					accountSecurityActivity.loadingDialog.dismiss();
					accountSecurityActivity.showSimpleMessageDialog("加载失败了");
				}
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			// A 401 sends the user to login instead of showing a message.
			accountSecurityActivity.loadingDialog.dismiss();
			accountSecurityActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			accountSecurityActivity.loadingDialog.dismiss();
			accountSecurityActivity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {		
			accountSecurityActivity.loadingDialog.dismiss();
			accountSecurityActivity.showSimpleMessageDialog("加载失败了");
		}
	}
}
