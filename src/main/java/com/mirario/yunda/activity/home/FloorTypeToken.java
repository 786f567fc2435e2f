/*
 * Gson type token that captures List<SchoolAreaBean> so the floor response body becomes a typed
 * list.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

/**
 * 为了解析楼层信息
 */
class FloorTypeToken extends TypeToken<List<SchoolAreaBean>> {

    final FloorResponseCallback owner;

    FloorTypeToken(FloorResponseCallback owner) {
        this.owner = owner;
    }
}
