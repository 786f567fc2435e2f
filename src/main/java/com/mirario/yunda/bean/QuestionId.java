/*
 * Holds a dicttype, a dictval and a ret string, each a private String with a plain getter and
 * setter.
 */
package com.mirario.yunda.bean;

public class QuestionId {

    private String dicttype;
    private String dictval;
    private String ret;

    public String getDicttype() {
        return dicttype;
    }

    public String getDictval() {
        return dictval;
    }

    public void setDicttype(String s) {
        dicttype = s;
    }

    public void setDictval(String s) {
        dictval = s;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }


}
