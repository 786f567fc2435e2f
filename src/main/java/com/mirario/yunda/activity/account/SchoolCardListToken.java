/*
 * Gson type token for List<LostCardBean>. The school-card callback uses it to parse the response
 * array.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.LostCardBean;

import java.util.List;

class SchoolCardListToken extends TypeToken<List<LostCardBean>> {
    final SchoolCardCallback owner;

    SchoolCardListToken(SchoolCardCallback owner) {
        this.owner = owner;
    }
}
