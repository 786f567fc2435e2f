package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

/**
 * Subclass keeps the generic List<SchoolAreaBean> type for Gson to parse a JSON array.
 */
class SchoolAreaTypeToken extends TypeToken
    <List<SchoolAreaBean>> {

  final DistrictResponseCallback outer;

  SchoolAreaTypeToken(DistrictResponseCallback outer){
    this.outer = outer;
  }
}
