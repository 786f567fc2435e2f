/*
 * Gson type token for List<QuestionId>. As a subclass, it keeps the generic element type available
 * at runtime for deserialization.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionId;

import java.util.List;

class SetQuestionIdListToken extends TypeToken<List<QuestionId>> {
    final SecurityQuestionSetOrReActivity activity;

    SetQuestionIdListToken(SecurityQuestionSetOrReActivity activity) {
        this.activity = activity;
    }
}
