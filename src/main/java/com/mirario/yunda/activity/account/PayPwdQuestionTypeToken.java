/*
 * Subclassing TypeToken captures List<QuestionCheckBean> as a runtime Type, which
 * PayPwdQuestionCallback passes to Gson to parse the question list.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.QuestionCheckBean;

import java.util.List;

class PayPwdQuestionTypeToken extends TypeToken<List<QuestionCheckBean>>
{
    final PayPwdQuestionCallback owner;

    PayPwdQuestionTypeToken(PayPwdQuestionCallback owner)
    {
        this.owner = owner;
    }
}
