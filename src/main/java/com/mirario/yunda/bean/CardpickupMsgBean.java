/*
 * Pairs a phone number with the text of a card pickup notice; both are plain String fields with
 * direct getters and setters.
 */
package com.mirario.yunda.bean;

public class CardpickupMsgBean {
    //    用户手机号
    private String phone;
    //    通知内容
    private String words;
//    getter and setter

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
