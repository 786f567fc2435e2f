/*
 * Gson type token that fixes List<SchoolAreaBean> as the target type, so the electricity-system
 * response parses into typed beans.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

/**
 * 为了解析电费系统列表信息
 */
class ElectricityTypeToken extends TypeToken<List<SchoolAreaBean>> {
    final ElectricityResponseCallback owner;

    ElectricityTypeToken(ElectricityResponseCallback owner) {
        this.owner = owner;
    }
}
