/*
 * Gson type token for List<QuestionCheckBean>. The check callback uses it to parse the response
 * array into typed beans.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionCheckBean;

import java.util.List;

class QuestionCheckListToken extends TypeToken<List<QuestionCheckBean>> {
    final SecurityQuestionCheckCallback owner;

    QuestionCheckListToken(SecurityQuestionCheckCallback owner) {
        this.owner = owner;
    }
}
