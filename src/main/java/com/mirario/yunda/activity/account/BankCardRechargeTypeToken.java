package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.domain.RechargeType;

import java.util.List;

/**
 * Custom TypeToken for Gson deserialization of List<RechargeType> in BankCardQueryResponseCallback.
 */
class BankCardRechargeTypeToken extends TypeToken<List<RechargeType>> {
    final BankCardQueryResponseCallback owner;

    BankCardRechargeTypeToken(BankCardQueryResponseCallback owner) {
        this.owner = owner;
    }
}
