/*
 * TypeToken subclass whose generic superclass lets Gson recover the List of SchoolBean element
 * type at runtime.
 */
package com.mirario.yunda;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolBean;

import java.util.List;

class SchoolListTypeToken extends TypeToken<List<SchoolBean>> {
	final SchoolQueryCallback2 outer;
	SchoolListTypeToken(SchoolQueryCallback2 outer2) {
		outer = outer2;
	}
}
