/*
 * Gson type token that captures List<SchoolAreaBean> so the school-area body parses into typed
 * beans instead of raw maps.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

class AreaTypeToken extends TypeToken<List<SchoolAreaBean>> {
    final AreaResponseCallback owner;

    AreaTypeToken(AreaResponseCallback owner) {
        this.owner = owner;
    }
}
