/*
 * Handles the reply to the forgot-pay-password verification sent from AccountPayPwdForget, and
 * moves on to AccountPayPwdReset when it passes. handleResponse shares isChecked,
 * requestCancelled, the activity's gson instance and its loading dialog with the activity. A
 * verified result starts the reset screen with a fromPayFoget extra and finishes the forget
 * screen. Any other result keeps the user on the forget screen with a message.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.mirario.yunda.bean.RetCodeMsgBean;

import org.apache.http.HttpStatus;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class PayPwdForgetCallback implements ResponseCallback{
	
    final AccountPayPwdForget forgetActivity;
	
	PayPwdForgetCallback(AccountPayPwdForget forgetActivity) {
		this.forgetActivity = forgetActivity;
	}
	
	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}

	/**
	 * Clears isChecked first, so it is reset even when the response is dropped. If requestCancelled is
	 * set, the response is ignored and the loading dialog is left to the caller.
	 */
	public void handleResponse(HttpResponse2 response) {
		forgetActivity.isChecked = false;
		if(forgetActivity.requestCancelled){
			return;
		}
		
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			if (StringUtils.isEmpty(body)) {
				forgetActivity.loadingDialog.dismiss();
				forgetActivity.showSimpleMessageDialog("验证失败了");
			} else {
				try {
					// The activity's Gson instance is reused here, unlike the other callbacks,
					// which create their own.
					RetCodeMsgBean retCodeMsgBean=forgetActivity.gson.fromJson(body, RetCodeMsgBean.class);
					if(retCodeMsgBean==null){		
						forgetActivity.loadingDialog.dismiss();
						forgetActivity.showSimpleMessageDialog("验证失败了");
					}else if("0".equals(retCodeMsgBean.getRetcode())){
						forgetActivity.loadingDialog.dismiss();
						
						Intent intent=new Intent(forgetActivity, AccountPayPwdReset.class);
						// The key and the value are both the string fromPayFoget, so a reader of
						// this extra must use that exact spelling.
						intent.putExtra("fromPayFoget", "fromPayFoget");
						forgetActivity.startActivity(intent);
						// Finishing after startActivity takes the forget screen off the back
						// stack, so back does not return to it.
						forgetActivity.finish();
					}else{
						forgetActivity.loadingDialog.dismiss();
						forgetActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
					}	
				} catch (Exception e) {
					// Any exception from parsing is logged and reported with the same text as an
					// empty body.
					e.printStackTrace();
					forgetActivity.loadingDialog.dismiss();
					forgetActivity.showSimpleMessageDialog("验证失败了");
				}							
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			forgetActivity.loadingDialog.dismiss();
			forgetActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			forgetActivity.loadingDialog.dismiss();
			// A zero status code marks a request that failed without an HTTP reply, and it is
			// reported as a timeout.
			forgetActivity.showSimpleMessageDialog("验证失败了，请求超时，请稍后再试！");
		} else {
			forgetActivity.loadingDialog.dismiss();
			forgetActivity.showSimpleMessageDialog("验证失败了");
		}
	}
}
