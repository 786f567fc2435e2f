package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

/**
 * 为了解析校区信息
 * Subclass keeps the generic List<SchoolAreaBean> type for Gson to parse a JSON array.
 */
class SchoolAreaTypeToken extends TypeToken
    <List<SchoolAreaBean>> {

  final DistrictResponseCallback outer;

  /**
   * Exists so that Gson can read List<SchoolAreaBean> at runtime; outer is only stored.
   */
  SchoolAreaTypeToken(DistrictResponseCallback outer){
    this.outer = outer;
  }
}
