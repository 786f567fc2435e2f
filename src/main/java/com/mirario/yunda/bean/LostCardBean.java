/*
 * Describes one card for loss reporting: card number, physical type name, loss and freeze flags,
 * display number and balance. Every field, flags included, is a String with a direct getter and
 * setter, so callers compare flag values as text.
 */
package com.mirario.yunda.bean;

public class LostCardBean {
//    校园卡号
    private String cardno;
//    卡类型
    private String cardphytypename;
//    挂失状态
    private String lossflag;
//    冻结状态
    private String frozeflag;
//    显示卡号
    private String showcardno;
    //    余额
    private String balance;

    public String getCardno() {
        return cardno;
    }

    /**
     * cardno is a String here while CardFoundMsgBean keeps its cardno as an Integer, so moving a
     * value between the two needs a conversion.
     */
    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardphytypename() {
        return cardphytypename;
    }

    public void setCardphytypename(String cardphytypename) {
        this.cardphytypename = cardphytypename;
    }

    public String getLossflag() {
        return lossflag;
    }

    public void setLossflag(String lossflag) {
        this.lossflag = lossflag;
    }

    public String getFrozeflag() {
        return frozeflag;
    }

    public void setFrozeflag(String frozeflag) {
        this.frozeflag = frozeflag;
    }

    public String getShowcardno() {
        return showcardno;
    }

    public void setShowcardno(String showcardno) {
        this.showcardno = showcardno;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
