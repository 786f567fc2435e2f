/*
 * Gson type token for List<QuestionId>. As a subclass, it keeps the generic element type available
 * at runtime for deserialization.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionId;

import java.util.List;

class QuestionIdListToken extends TypeToken<List<QuestionId>> {
    final SecurityQuestionCheckOrReActivity activity;

    QuestionIdListToken(SecurityQuestionCheckOrReActivity activity) {
        this.activity = activity;
    }
}
