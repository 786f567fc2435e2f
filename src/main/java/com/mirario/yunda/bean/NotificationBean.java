/*
 * Models one pushed message: its id, type, fee number, extra url, a mobile message id and a
 * reference number, along with constants naming the known msg_type codes. Plain getters and
 * setters carry the six fields with no checks.
 */
package com.mirario.yunda.bean;

/**
 * 推送消息model
 */
public class NotificationBean {

    //    校园卡挂失
    public static final String MSG_TYPE_CARD_LOSS = "ykt_card_loss";
    //    校园卡余额不足
    public static final String MSG_TYPE_CARD_BAL_LOW = "ykt_card_bal_low";
    //    校园卡取卡
    public static final String MSG_TYPE_CARD_PICK = "ykt_card_pick";
    //    缴费
    public static final String MSG_TYPE_PAY_BILL = "epay_bill_pay";
    //    POS在线缴费
    public static final String MSG_TYPE_POS_ONLINE_PAY = "epay_pos_online_pay";
    //    校园补助
    public static final String MSG_SUBSIDY_TYPE = "subsidy_notget";
    private String feeno;
    private String addurl;
    private String msg_id;
    /**
     * msg_type is a free String; the MSG_ constants above list type codes, but setMsg_type accepts
     * any value and nothing here checks it against them.
     */
    private String msg_type;
    private String mobiemsg_id;
    private String refno;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getFeeno() {
        return feeno;
    }

    public void setFeeno(String feeno) {
        this.feeno = feeno;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMobiemsg_id() {
        return mobiemsg_id;
    }

    public void setMobiemsg_id(String mobiemsg_id) {
        this.mobiemsg_id = mobiemsg_id;
    }

    public String getRefno() {
        return refno;
    }

    public void setRefno(String refno) {
        this.refno = refno;
    }

    @Override
    public String toString() {
        // Prints only msg_id, feeno and msg_type; addurl, mobiemsg_id and refno are left out, and
        // an unset field appears as null inside the quotes.
        return "NotificationBean{" +
                "msg_id='" + msg_id + '\'' +
                ", feeno='" + feeno + '\'' +
                ", msg_type='" + msg_type + '\'' +
                '}';
    }

    public String getAddurl() {
        return addurl;
    }

    public void setAddurl(String addurl) {
        this.addurl = addurl;
    }
}
