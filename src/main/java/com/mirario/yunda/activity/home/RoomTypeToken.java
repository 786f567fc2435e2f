/*
 * Gson type token that fixes List<SchoolAreaBean> as the target type for parsing the room list
 * response.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolAreaBean;

import java.util.List;

/**
 * 为了解析房间列表信息
 */
class RoomTypeToken extends TypeToken<List<SchoolAreaBean>> {
    final RoomResponseCallback owner;

    RoomTypeToken(RoomResponseCallback owner) {
        this.owner = owner;
    }
}
