/*
 * Gson TypeToken subclass that carries the generic type List<LostCardBean>, which
 * LostCardQueryCallback needs to deserialize a JSON array of cards.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.LostCardBean;

import java.util.List;

class LostCardListTypeToken extends TypeToken<List<LostCardBean>> {
	
	final LostCardQueryCallback handler;
	
	LostCardListTypeToken(LostCardQueryCallback handler) {
		
		this.handler = handler;
		
	}
	
	

}
