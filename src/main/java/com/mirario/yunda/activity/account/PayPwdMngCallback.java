/*
 * Handles the status response that AccountPayPwdMng requests, and decides what the screen shows.
 * handleResponse parses a RetCodeMsgBean from a 200 body. Retcode "0" reveals forgetLayout, "903"
 * replaces the screen with SecurityQuestionActivity, and any other retcode shows the server
 * message. Failures are reported through showMessageDialog, not showSimpleMessageDialog, and the
 * loading dialog is dismissed on every path.
 */
package com.mirario.yunda.activity.account;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import org.apache.http.HttpStatus;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PayPwdMngCallback implements ResponseCallback{
	
	final AccountPayPwdMng payPwdMngActivity;
	
	PayPwdMngCallback(AccountPayPwdMng payPwdMngActivity) {
		this.payPwdMngActivity = payPwdMngActivity;
	}

	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}
	
	public void handleResponse(HttpResponse2 response) {
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			if (StringUtils.isEmpty(body)) {
				payPwdMngActivity.loadingDialog.dismiss();
				payPwdMngActivity.showMessageDialog("加载失败了");
			} else {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean bean = gson.fromJson(body, RetCodeMsgBean.class);
					if (bean != null) {
						payPwdMngActivity.loadingDialog.dismiss();
						if ("0".equals(bean.getRetcode())) {
							// This branch is the only one that makes forgetLayout visible; no
							// branch here hides it again.
							payPwdMngActivity.forgetLayout.setVisibility(View.VISIBLE);
						} else if("903".equals(bean.getRetcode())){
							// Zero resource ids ask for no enter and exit animation.
							payPwdMngActivity.overridePendingTransition(0, 0);
							payPwdMngActivity.switchTo(SecurityQuestionActivity.class);							
							// Finishing after the switch removes this screen, so back does not
							// return to it.
							payPwdMngActivity.finish();
						}else{
							payPwdMngActivity.showMessageDialog(bean.getRetmsg());
						}
					} else {
						payPwdMngActivity.loadingDialog.dismiss();
						payPwdMngActivity.showMessageDialog("加载失败了");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					payPwdMngActivity.loadingDialog.dismiss();
					payPwdMngActivity.showMessageDialog("加载失败了");
				}
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			payPwdMngActivity.loadingDialog.dismiss();
			payPwdMngActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			payPwdMngActivity.loadingDialog.dismiss();
			// Status 0 means the request got no HTTP reply, and it gets the timeout wording.
			payPwdMngActivity.showMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {
			payPwdMngActivity.loadingDialog.dismiss();
			payPwdMngActivity.showMessageDialog("加载失败了");
		}
	}
}
