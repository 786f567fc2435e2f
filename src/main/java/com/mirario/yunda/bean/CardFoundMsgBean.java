/*
 * Carries one card-found notice record: ids, card number, stuempno, times, a sent marker, card
 * type names, status, display card number and branch name. All state is private fields reached
 * through plain getters and setters that copy values in and out without checks.
 */
package com.mirario.yunda.bean;

public class CardFoundMsgBean {
    private String id;
    private String mainTableId;
    /**
     * cardno is a boxed Integer while showcardno below is a String, so the number kept for logic
     * and the one shown to users are stored separately and never derived from each other here.
     */
    private Integer cardno;
    private String stuempno;
    private String transtime;
    private String createtime;
    /**
     * issend is a Boolean, not boolean, so it starts null; testing it with Boolean.TRUE.equals
     * avoids the NullPointerException that unboxing an unset value would throw.
     */
    private Boolean issend;
    private String cardtypename;
    private String cardphytypename;
    private String status;
    //    显示卡号
    private String showcardno;
    private String branchname;


    //    getter and setter
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainTableId() {
        return mainTableId;
    }

    /**
     * The parameter is named info_id but is stored in mainTableId, which getMainTableId returns.
     */
    public void setMainTableId(String info_id) {
        this.mainTableId = info_id;
    }

    public Integer getCardno() {
        return cardno;
    }

    public void setCardno(Integer cardno) {
        this.cardno = cardno;
    }

    public String getStuempno() {
        return stuempno;
    }

    public void setStuempno(String stuempno) {
        this.stuempno = stuempno;
    }

    public String getTranstime() {
        return transtime;
    }

    public void setTranstime(String transtime) {
        this.transtime = transtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Boolean getIssend() {
        return issend;
    }

    public void setIssend(Boolean issend) {
        this.issend = issend;
    }

    public String getCardtypename() {
        return cardtypename;
    }

    public void setCardtypename(String cardtypename) {
        this.cardtypename = cardtypename;
    }

    public String getCardphytypename() {
        return cardphytypename;
    }

    public void setCardphytypename(String cardphytypename) {
        this.cardphytypename = cardphytypename;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShowcardno() {
        return showcardno;
    }

    public void setShowcardno(String showcardno) {
        this.showcardno = showcardno;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }
}
