/*
 * Reports the result of a bank-card binding request on BindBankCardActivity. callback casts the
 * result to HttpResponse2. handleResponse checks the HTTP status, then parses a RetCodeMsgBean
 * from a 200 body. Every path dismisses the loading dialog before showing anything. The retmsg
 * goes through showAlertDialog when retcode is "0" and through showSimpleMessageDialog otherwise,
 * so success and failure use different dialogs.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import org.apache.http.HttpStatus;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class BindBankCardCallback implements ResponseCallback{
	
	final BindBankCardActivity bindBankCardActivity;
	
	BindBankCardCallback(BindBankCardActivity bindBankCardActivity) {
		this.bindBankCardActivity = bindBankCardActivity;
	}
	
	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}
	
	public void handleResponse(HttpResponse2 response) {
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			if ( !StringUtils.isEmpty(body)) {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean retCodeMsgBean = gson.fromJson(body, RetCodeMsgBean.class);
					if (retCodeMsgBean != null) {
						// Only retcode "0" takes the alert path; a null or any other retcode shows
						// the server message in a plain dialog.
						if("0".equals(retCodeMsgBean.getRetcode())){
							bindBankCardActivity.loadingDialog.dismiss();
							bindBankCardActivity.showAlertDialog(retCodeMsgBean.getRetmsg());
						}else{
							bindBankCardActivity.loadingDialog.dismiss();
							bindBankCardActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
						}
					} else {
						bindBankCardActivity.loadingDialog.dismiss();
						bindBankCardActivity.showSimpleMessageDialog("加载失败了！");
					}
				} catch (Exception ex) {
					// Malformed JSON is logged and reported with the same text as a null bean or
					// an empty body.
					ex.printStackTrace();
					bindBankCardActivity.loadingDialog.dismiss();
					bindBankCardActivity.showSimpleMessageDialog("加载失败了！");
				}
			} else {
				// An empty 200 body is treated as a failure, not as success.
				bindBankCardActivity.loadingDialog.dismiss();
				bindBankCardActivity.showSimpleMessageDialog("加载失败了！");
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			bindBankCardActivity.loadingDialog.dismiss();
			bindBankCardActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			bindBankCardActivity.loadingDialog.dismiss();
			// Status 0 means no HTTP status came back, so the timeout message is shown.
			bindBankCardActivity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {
			bindBankCardActivity.loadingDialog.dismiss();
			bindBankCardActivity.showSimpleMessageDialog("加载失败了");
		}
	}
}
