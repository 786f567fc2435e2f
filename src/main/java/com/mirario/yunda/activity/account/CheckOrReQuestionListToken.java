/*
 * Gson type token for List<QuestionBean>. The load callback uses it to turn a JSON array into
 * typed question beans.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionBean;

import java.util.List;

class CheckOrReQuestionListToken extends TypeToken<List<QuestionBean>> {
    final CheckOrReLoadCallback owner;

    CheckOrReQuestionListToken(CheckOrReLoadCallback owner) {
        this.owner = owner;
    }
}
