/*
 * Gson type token that captures List<QuestionId>, so a JSON array can be parsed into typed
 * QuestionId elements.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionId;

import java.util.List;

class QuestionIdListTypeToken extends TypeToken<List<QuestionId>> {
	final QuestionCheckActivity activity;
	QuestionIdListTypeToken(QuestionCheckActivity activity) {
		this.activity = activity;
	}
}
