/*
 * Gson TypeToken subclass that captures the generic type List<RechargeType>, so a JSON array can
 * be parsed into RechargeType elements.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.domain.RechargeType;

import java.util.List;

class RechargeTypeListToken extends TypeToken<List<RechargeType>> {
    final RechargeTypeListCallback callback;

    RechargeTypeListToken(RechargeTypeListCallback callback) {
        super();
        this.callback = callback;
    }
}
