/*
 * Subclass of Gson's TypeToken whose generic superclass carries List<SchoolBean>, so getType()
 * gives SchoolQueryCallback the full list type for fromJson.
 */
package com.mirario.yunda;

import com.google.gson.reflect.TypeToken;
import com.mirario.yunda.bean.SchoolBean;

import java.util.List;

class SchoolListTypeToken2 extends TypeToken<List<SchoolBean>>
{
   final SchoolQueryCallback owner;
   SchoolListTypeToken2(SchoolQueryCallback owner)
   {
      this.owner = owner;
   }
}
