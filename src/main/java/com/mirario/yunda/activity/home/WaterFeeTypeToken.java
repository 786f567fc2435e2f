/*
 * Keeps List<WaterFeeBean> at runtime so WaterFeeQueryCallback can have Gson fill activity.levels.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.WaterFeeBean;

import java.util.List;

class WaterFeeTypeToken extends TypeToken<List<WaterFeeBean>>{
    final WaterFeeQueryCallback owner;

    WaterFeeTypeToken(WaterFeeQueryCallback owner){
        this.owner = owner;
    }
}
