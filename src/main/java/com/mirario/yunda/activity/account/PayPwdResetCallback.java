/*
 * Reports the result of a pay-password change made on AccountPayPwdReset. handleResponse checks
 * the HTTP status, then parses a RetCodeMsgBean from a 200 body. Retcode "0" shows a success alert
 * through showAlertDialog, and every other outcome shows a simple message dialog. The loading
 * dialog is dismissed before any dialog is shown.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import org.apache.http.HttpStatus;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PayPwdResetCallback implements ResponseCallback{
	
	final AccountPayPwdReset payPwdResetActivity;
	
	PayPwdResetCallback(AccountPayPwdReset payPwdResetActivity) {
		this.payPwdResetActivity = payPwdResetActivity;
	}
	
	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}

	public void handleResponse(HttpResponse2 response) {
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			if (StringUtils.isEmpty(body)) {
				payPwdResetActivity.loadingDialog.dismiss();
				payPwdResetActivity.showSimpleMessageDialog("操作失败了");
			} else {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean bean = gson.fromJson(body, RetCodeMsgBean.class);
					if (bean != null) {
						payPwdResetActivity.loadingDialog.dismiss();
						if ("0".equals(bean.getRetcode())) {
							// The success text is fixed in code; the server's retmsg is not used
							// on this path.
							payPwdResetActivity.showAlertDialog("支付密码修改成功");							
						} else if ("-1".equals(bean.getRetcode())) {
							payPwdResetActivity.loadingDialog.dismiss();
							// Retcode "-1" ends the same way as any other non-zero retcode below,
							// showing the server's retmsg.
							payPwdResetActivity.showSimpleMessageDialog(bean.getRetmsg());
						}  else {
							payPwdResetActivity.loadingDialog.dismiss();
							payPwdResetActivity.showSimpleMessageDialog(bean.getRetmsg());
						}
					} else {
						payPwdResetActivity.loadingDialog.dismiss();
						payPwdResetActivity.showSimpleMessageDialog("操作失败了");
					}
				} catch (Exception ex) {
					// Parse errors lead to the same failure text as an empty body or a null bean.
					ex.printStackTrace();
					payPwdResetActivity.loadingDialog.dismiss();
					payPwdResetActivity.showSimpleMessageDialog("操作失败了");
				}
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			payPwdResetActivity.loadingDialog.dismiss();
			payPwdResetActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			payPwdResetActivity.loadingDialog.dismiss();
			// Status 0 means the request produced no HTTP reply, and it gets its own timeout
			// wording.
			payPwdResetActivity.showSimpleMessageDialog("操作失败了，请求超时，请稍后再试！");
		} else {
			payPwdResetActivity.loadingDialog.dismiss();
			payPwdResetActivity.showSimpleMessageDialog("操作失败了");
		}
	}
}
