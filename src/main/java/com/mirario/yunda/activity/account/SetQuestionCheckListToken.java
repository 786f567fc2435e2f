/*
 * Gson type token for List<QuestionCheckBean>. The set-question load callback uses it to parse the
 * response array.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionCheckBean;

import java.util.List;

class SetQuestionCheckListToken extends TypeToken<List<QuestionCheckBean>> {
    final SetQuestionLoadCallback owner;

    SetQuestionCheckListToken(SetQuestionLoadCallback owner) {
        this.owner = owner;
    }
}
