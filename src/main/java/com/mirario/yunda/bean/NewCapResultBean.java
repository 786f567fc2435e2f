/*
 * Holds the result of a payment order as thirteen String fields: merchant serial, app id, order
 * and bill numbers, pay and create times, merchant code, business serial, status, amount, subject,
 * body and version. Each field has one getter and one setter with no checks. The accessors keep
 * the underscore field names, such as getApp_id and getOrder_no, so any code that maps by property
 * name sees those exact names.
 */
package com.mirario.yunda.bean;

/**
 * Accessors are listed in alphabetical order of field name, not in declaration order.
 */
public class NewCapResultBean {

    /**
    * 商户订单流水号
    */
    private String merchant_olid;
    /**
    * 应用编号
    */
    private String app_id;
    /**
    * 支付订单号
    */
    private String order_no;
    /**
    * 支付帐号
    */
    private String bill_no;
    /**
    * 支付完成时间
    */
    private String order_paytime;
    /**
    * 商户编号
    */
    private String acccode;
    /**
    * 支付订单创建时间
    */
    private String order_createdt;
    /**
    * 业务流水号
    */
    private String business_no;
    /**
    * 订单状态
    */
    private String order_status;
    /**
    * 订单金额
    */
    private String total_fee;
    /**
    * 商户订单名称
    */
    private String subject;
    /**
    * 商品描述
    */
    private String body;
    /**
    * 版本号
    */
    private String ver;


//    getter and setter


    public String getAcccode() {
        return acccode;
    }

    public void setAcccode(String acccode) {
        this.acccode = acccode;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBusiness_no() {
        return business_no;
    }

    public void setBusiness_no(String business_no) {
        this.business_no = business_no;
    }

    public String getMerchant_olid() {
        return merchant_olid;
    }

    public void setMerchant_olid(String merchant_olid) {
        this.merchant_olid = merchant_olid;
    }

    public String getOrder_createdt() {
        // Both timestamps are kept as text, so no format is checked and any ordering by time must
        // parse them first.
        return order_createdt;
    }

    public void setOrder_createdt(String order_createdt) {
        this.order_createdt = order_createdt;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_paytime() {
        return order_paytime;
    }

    public void setOrder_paytime(String order_paytime) {
        this.order_paytime = order_paytime;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        // order_status is stored as raw text; no set of allowed status values is enforced here.
        this.order_status = order_status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        // total_fee is kept as text, so any sum or comparison must parse it first; the setter
        // stores whatever string it is given, including null or a non-numeric value.
        this.total_fee = total_fee;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
