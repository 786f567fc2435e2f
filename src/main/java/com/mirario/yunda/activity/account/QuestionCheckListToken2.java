/*
 * TypeToken subclass that captures List<QuestionCheckBean>, so that Gson can turn a JSON array
 * into those beans; AccountSecurityQuestionCallback creates it to get that Type.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionCheckBean;

import java.util.List;

class QuestionCheckListToken2 extends TypeToken<List<QuestionCheckBean>> {
	final AccountSecurityQuestionCallback securityCallback;
	
	QuestionCheckListToken2(AccountSecurityQuestionCallback securityCallback) {
		this.securityCallback = securityCallback;
	}
}
