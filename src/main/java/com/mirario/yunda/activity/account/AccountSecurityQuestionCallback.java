/*
 * Handles the reply to the security-question list request that AccountSecurity sends, and decides
 * whether the user goes on to the pay-password check or is first sent to set questions. callback
 * casts the raw result to HttpResponse2 and passes it to handleResponse. handleResponse works only
 * through the activity's initialized flag, its loading dialog and its navigation methods. Every
 * branch that does not return early dismisses the loading dialog, except the success path, which
 * leaves it showing while checkPayPwdSet runs.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.QuestionCheckBean;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;
import java.util.List;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class AccountSecurityQuestionCallback implements ResponseCallback {
	
	final AccountSecurity accountSecurityActivity;
	
	AccountSecurityQuestionCallback(AccountSecurity accountSecurityActivity) {
		this.accountSecurityActivity=accountSecurityActivity;
	}
	
	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse2) object);
	}
	
	public void handleResponse(HttpResponse2 response) {		
		// Once initialized is set, the response is dropped without touching the UI, and the
		// loading dialog is left as it is.
		if(accountSecurityActivity.initialized){
			return;
		}
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String body = response.getBody();// 获取执行结果信息
			if (StringUtils.isEmpty(body)) {
				accountSecurityActivity.loadingDialog.dismiss();
				accountSecurityActivity.showSimpleMessageDialog("加载失败了");
			} else {
				Gson gson = new Gson();
				try {
					// The TypeToken subclass keeps the generic List<QuestionCheckBean> type at
					// runtime, so Gson builds bean elements instead of plain maps.
					Type type = new QuestionCheckListToken2(this).getType();
					List<QuestionCheckBean> infoList = gson.fromJson(body, type);
					// 至少已设置三个密保问题才继续
					if (infoList != null && infoList.size() >= 3) {
						// A list of 3 or more entries continues to the pay-password check; a null
						// result or a list of 2 goes to SecurityQuestionActivity instead.
						accountSecurityActivity.checkPayPwdSet();
					} else {
						accountSecurityActivity.loadingDialog.dismiss();
						accountSecurityActivity.switchTo(SecurityQuestionActivity.class);
					}
				} catch (Exception ex) {
					// Any parse failure, such as a body that is not a JSON array, is handled the
					// same way as an empty body.
					ex.printStackTrace();
					accountSecurityActivity.loadingDialog.dismiss();
					accountSecurityActivity.showSimpleMessageDialog("加载失败了");
				}
			}
		} else if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			accountSecurityActivity.loadingDialog.dismiss();
			accountSecurityActivity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 请求异常
			accountSecurityActivity.loadingDialog.dismiss();
			// A status of 0 means the request got no HTTP reply at all, so it gets its own timeout
			// text.
			accountSecurityActivity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {		
			accountSecurityActivity.loadingDialog.dismiss();
			accountSecurityActivity.showSimpleMessageDialog("加载失败了");
		}		
	}
}
