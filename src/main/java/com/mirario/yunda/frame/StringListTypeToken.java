/*
 * TypeToken subclass that captures List<String> for Gson, so HomeFrameCallback can parse a JSON
 * string array; it holds the callback that created it.
 */
package com.mirario.yunda.frame;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {

    final HomeFrameCallback callbackOwner;

    StringListTypeToken(HomeFrameCallback callback) {
        callbackOwner = callback;
    }
}
