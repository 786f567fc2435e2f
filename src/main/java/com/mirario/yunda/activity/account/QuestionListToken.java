/*
 * Gson type token for List<QuestionBean>. The load callback uses it to turn a JSON array into
 * typed question beans.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionBean;

import java.util.List;

class QuestionListToken extends TypeToken<List<QuestionBean>> {
    final SecurityQuestionLoadCallback owner;

    QuestionListToken(SecurityQuestionLoadCallback owner) {
        this.owner = owner;
    }
}
