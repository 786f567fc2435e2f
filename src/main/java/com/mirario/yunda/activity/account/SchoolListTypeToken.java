/*
 * Gson type token that captures List<SchoolBean>; the school list callback uses it to parse the
 * server's JSON array.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolBean;

import java.util.List;

class SchoolListTypeToken extends TypeToken<List<SchoolBean>> {
	final PwdForgetSchoolListCallback owner;
	SchoolListTypeToken(PwdForgetSchoolListCallback owner) {
		this.owner = owner;
	}
}
