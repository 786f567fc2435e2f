/*
 * Reports the result of setting a pay password from AccountPayPwdSet. handleResponse checks the
 * HTTP status, then parses a RetCodeMsgBean from a 200 body. Retcode "0" shows a fixed success
 * alert through showAlertDialog, and any other retcode shows the server's retmsg. Empty bodies,
 * null beans and parse errors share one failure text, and the loading dialog is dismissed before
 * any dialog appears.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import org.apache.http.HttpStatus;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PayPwdSetCallback implements ResponseCallback{
	
	final AccountPayPwdSet payPwdSetActivity;
	
	PayPwdSetCallback(AccountPayPwdSet payPwdSetActivity) {
		this.payPwdSetActivity = payPwdSetActivity;
	}

	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}
	
	public void handleResponse(HttpResponse2 response) {
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			if (StringUtils.isEmpty(body)) {
				payPwdSetActivity.loadingDialog.dismiss();
				payPwdSetActivity.showSimpleMessageDialog("操作失败了");
			} else {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean bean = gson.fromJson(body, RetCodeMsgBean.class);
					if (bean != null) {
						payPwdSetActivity.loadingDialog.dismiss();
						if ("0".equals(bean.getRetcode())) {
							// The success text is fixed in code, and the server's retmsg is
							// ignored on this path.
							payPwdSetActivity.showAlertDialog("支付密码设置成功");							
						} else {
							payPwdSetActivity.loadingDialog.dismiss();
							// A null retcode also lands here, because the literal is compared
							// first.
							payPwdSetActivity.showSimpleMessageDialog(bean.getRetmsg());
						}
					} else {
						payPwdSetActivity.loadingDialog.dismiss();
						payPwdSetActivity.showSimpleMessageDialog("操作失败了");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					payPwdSetActivity.loadingDialog.dismiss();
					payPwdSetActivity.showSimpleMessageDialog("操作失败了");
				}
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			payPwdSetActivity.loadingDialog.dismiss();
			// A 401 sends the user to login instead of showing a message.
			payPwdSetActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			payPwdSetActivity.loadingDialog.dismiss();
			payPwdSetActivity.showSimpleMessageDialog("操作失败了，请求超时，请稍后再试！");
		} else {
			payPwdSetActivity.loadingDialog.dismiss();
			payPwdSetActivity.showSimpleMessageDialog("操作失败了");
		}
	}
}
