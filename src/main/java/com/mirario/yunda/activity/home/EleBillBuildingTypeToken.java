/*
 * Subclassing TypeToken keeps List<SchoolAreaBean> at runtime, so EleBillBuildingQueryCallback can
 * give Gson the full generic list type.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

class EleBillBuildingTypeToken extends TypeToken<List<SchoolAreaBean>>{
    final EleBillBuildingQueryCallback owner;

    EleBillBuildingTypeToken(EleBillBuildingQueryCallback owner){
        this.owner = owner;
    }
}
