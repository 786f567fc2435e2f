/*
 * Describes one bill a user can pick for payment: reference and bill numbers, bill and
 * organization names, amount, type, status, paid method, pay and expiry dates, month and year,
 * image and logo values, trade codes, remark and a selection flag. There are nineteen private
 * fields, each with a getter and setter and no validation. The String fields start null; only
 * isSelection is a primitive and starts false, so a new bean is unselected.
 */
package com.mirario.yunda.bean;

/**
 * 可选择的待缴费信息model
 */


public class PayMentBean {
    private String refno;
    private String paytime;
    private String billname;
    private String organname;
    /**
     * amount is text, so a total over selected bills must parse each value; a null or non-numeric
     * amount is stored as given.
     */
    private String amount;
    private String billtype;
    private String paidmethod;
    private String billstatus;
    private String img;
    private String expiredate;
    private String billno;
    /**
     * month and year are separate Strings, not a date, and nothing here keeps them consistent with
     * paytime or expiredate.
     */
    private String month;
    private String year;
    /**
     * For this boolean the accessors are isSelection and setSelection, so bean-style property
     * mapping sees a property named selection, not isSelection.
     */
    private boolean isSelection;
    private String remark;
    private String tradetype;
    private String tradecode;
    private String logo;
    private String dtltype;

    public String getRefno() {
        return refno;
    }

    public void setRefno(String refno) {
        this.refno = refno;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getBillname() {
        return billname;
    }

    public void setBillname(String billname) {
        this.billname = billname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getBillstatus() {
        return billstatus;
    }

    public void setBillstatus(String billstatus) {
        this.billstatus = billstatus;
    }

    public String getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public String getOrganname() {
        return organname;
    }

    public void setOrganname(String organname) {
        this.organname = organname;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isSelection() {
        return isSelection;
    }

    public void setSelection(boolean selection) {
        isSelection = selection;
    }

    public String getPaidmethod() {
        return paidmethod;
    }

    public void setPaidmethod(String paidmethod) {
        this.paidmethod = paidmethod;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTradecode() {
        return tradecode;
    }

    public void setTradecode(String tradecode) {
        this.tradecode = tradecode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDtltype() {
        return dtltype;
    }

    public void setDtltype(String dtltype) {
        this.dtltype = dtltype;
    }
}
