/*
 * Subclassing TypeToken captures List<QuestionBean> as a runtime Type, so
 * SecurityQuestionLoadCallback2 can have Gson parse the question catalogue.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionBean;

import java.util.List;

class QuestionListTypeToken extends TypeToken<List<QuestionBean>>
{
    final SecurityQuestionLoadCallback2 owner;

    QuestionListTypeToken(SecurityQuestionLoadCallback2 owner)
    {
        this.owner = owner;
    }
}
