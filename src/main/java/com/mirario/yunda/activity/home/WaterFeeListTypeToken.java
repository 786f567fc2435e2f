/*
 * Keeps List<WaterFeeBean> at runtime so WaterFeeListQueryCallback can have Gson fill
 * activity.rooms.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.WaterFeeBean;

import java.util.List;

class WaterFeeListTypeToken extends TypeToken<List<WaterFeeBean>>{
    final WaterFeeListQueryCallback owner;

    WaterFeeListTypeToken(WaterFeeListQueryCallback owner){
        this.owner = owner;
    }
}
