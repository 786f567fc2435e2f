/*
 * Keeps List<WaterFeeBean> at runtime so WaterFeesQueryCallback can have Gson parse the list of
 * unpaid bills.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.WaterFeeBean;

import java.util.List;

class WaterFeesTypeToken extends TypeToken<List<WaterFeeBean>>{
    final WaterFeesQueryCallback owner;

    WaterFeesTypeToken(WaterFeesQueryCallback owner){
        this.owner = owner;
    }
}
