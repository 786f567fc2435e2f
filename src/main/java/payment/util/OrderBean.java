/*
 * Holds one order's fields as strings and renders them in two ways. concatFields joins the values
 * in a fixed order with no separators and turns null into nothing. toXml wraps each non-null value
 * in an element inside an ORDER root, in the same order but with sign added. Several fields start
 * with preset values, so an unset bean still contributes those values to both outputs. Getters and
 * setters store and return values as given, with no checks.
 */
package payment.util;

import android.text.TextUtils;

public class OrderBean {

	/**
	 * 签名
	 */
	private String sign;
	/**
	 *商户公钥 
	 */
	private String mercPubKey;
	/**
	 *优惠标志 
	 */
	private String couponsFlag = "00";
	/**
	 * 用户令牌
	 */
	private String userToken;
	/**
	 * Starts as an empty string, not null. concatFields adds nothing for it either way, but
	 * wrapTag skips only null values, so toXml still emits an element for it.
	 */
	private String reserved1 = "";
	private String reserved2 = "";
	/**
	 * 商品数量
	 */
	private String proNum;
	/**
	 * 商品名称
	 */
	private String proName;
	/**
	 * 商品ID
	 */
	private String proId;
	/**
	 * 商品描述
	 */
	private String proDesc;
	/**
	 * 周期
	 */
	private String period = "24";
	/**
	 * 周期单位
	 */
	private String periodUnit = "00";
	/**
	 * Has no default, so it stays null until set and is left out of the XML.
	 */
	private String acDate;
	/**
	 * 订单号
	 */
	private String orderNo;
	
	/**
	 * 订单时间
	 */
	private String orderDate;
	private String reserved3 = "00";
	
	/**
	 * Defaults to null, unlike reserved3, so toXml omits it until it is set.
	 */
	private String reserved4;
	
	/**
	 * 接口版本
	 */
	private String itfVer = "2.0.0";
	/**
	 * This preset and the other non-null defaults appear in both outputs unless replaced.
	 */
	private String type = "CASDirectPayConfirm";
	/**
	 * The empty default still yields an empty SIGNTYPE element in toXml.
	 */
	private String signType = "";
	/**
	 * 请求ID
	 */
	private String requestId;
	private String character = "00";
	/**
	 * 返回URL
	 */
	private String notifyUrl;
	/**
	 * 合作伙伴ID
	 */
	private String partner;
	
	private String cmpayOrderId;
	
	/**
	 * 商户名称
	 */
	private String merName;
	
	private String orderType;

    /**
     * Values run together without separators, so different field splits can give the same string.
     * For example, partner "ab" with requestId "c" gives the same result as partner "a" with
     * requestId "bc". On an unset bean only the defaults contribute, giving
     * "00CASDirectPayConfirm2.0.000240000".
     */
    public String concatFields() {
        return new StringBuffer()
        .append(nullToEmpty(this.character))
        .append(nullToEmpty(this.notifyUrl))
        .append(nullToEmpty(this.partner))
        .append(nullToEmpty(this.requestId))
        .append(nullToEmpty(this.signType))
        .append(nullToEmpty(this.type))
        .append(nullToEmpty(this.itfVer))
        .append(nullToEmpty(this.reserved4))
        .append(nullToEmpty(this.reserved3))
        .append(nullToEmpty(this.orderDate))
        .append(nullToEmpty(this.orderNo))
        .append(nullToEmpty(this.acDate))
        .append(nullToEmpty(this.period))
        .append(nullToEmpty(this.periodUnit))
        .append(nullToEmpty(this.proDesc))
        .append(nullToEmpty(this.proId))
        .append(nullToEmpty(this.proName))
        .append(nullToEmpty(this.proNum))
        .append(nullToEmpty(this.reserved2))
        .append(nullToEmpty(this.reserved1))
        .append(nullToEmpty(this.userToken))
        .append(nullToEmpty(this.couponsFlag))
        .append(nullToEmpty(this.mercPubKey))
        .append(nullToEmpty(this.cmpayOrderId))
        .append(nullToEmpty(this.merName))
        .append(nullToEmpty(this.orderType))
        .toString();
    }

    /**
     * Returns "" when either argument is null, which drops that element. The value is escaped with
     * TextUtils.htmlEncode, but the tag is not. For example, ("PRONAME", "A&B") gives
     * "<PRONAME>A&amp;B</PRONAME>".
     */
    public String wrapTag(String tag,String value) {
        
        if(value == null || tag == null) {
            return "";
        } else {
            return new StringBuffer().append("<").append(tag).append(">"
                    ).append(TextUtils.htmlEncode(value)).append("</").append(tag).append(">").toString();
        }
    }
	/**
	 * Builds only the ORDER element, with no XML declaration in front.
	 */
	public String toXml() {
		StringBuffer bf = new StringBuffer();
        bf.append("<ORDER>");
        bf.append(wrapTag("CHARACTER", this.character));
        bf.append(wrapTag("NOTIFYURL", this.notifyUrl));
        bf.append(wrapTag("PARTNER", this.partner));
        bf.append(wrapTag("REQUESTID", this.requestId));
        bf.append(wrapTag("SIGNTYPE", this.signType));
        bf.append(wrapTag("TYPE", this.type));
        bf.append(wrapTag("ITFVER", this.itfVer));
        bf.append(wrapTag("", this.reserved4));
        bf.append(wrapTag("", this.reserved3));
        bf.append(wrapTag("ORDDT", this.orderDate));
        bf.append(wrapTag("", this.orderNo));
        bf.append(wrapTag("", this.acDate));
        bf.append(wrapTag("PERIOD", this.period));
        bf.append(wrapTag("PERIODUNIT", this.periodUnit));
        bf.append(wrapTag("PRODESC", this.proDesc));
        bf.append(wrapTag("PROID", this.proId));
        bf.append(wrapTag("PRONAME", this.proName));
        bf.append(wrapTag("PRONUM", this.proNum));
        bf.append(wrapTag("", this.reserved2));
        bf.append(wrapTag("", this.reserved1));
        bf.append(wrapTag("USRTOKEN", this.userToken));
        bf.append(wrapTag("COUPONSFLAG", this.couponsFlag));
        bf.append(wrapTag("MERCPUBKEY", this.mercPubKey));
        // sign is the one field that appears here but not in concatFields.
        bf.append(wrapTag("SIGN", this.sign));
        bf.append(wrapTag("CMPAYORDERID", this.cmpayOrderId));
        bf.append(wrapTag("MERNAME", this.merName));
        bf.append(wrapTag("ORDTYP", this.orderType));
        bf.append("</ORDER>");
        return bf.toString();
	}
	
	/**
	 * Plain accessors. Setting a field affects only later calls to concatFields, toXml and
	 * toString.
	 */
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Makes a null field and an empty field contribute the same to concatFields.
	 */
	public String nullToEmpty(String value) {
	    return value == null ? "" : value;
	}
	
	public String getMercPubKey() {
		return mercPubKey;
	}

	public void setMercPubKey(String mercPubKey) {
		this.mercPubKey = mercPubKey;
	}

	public String getCouponsFlag() {
		return couponsFlag;
	}

	public void setCouponsFlag(String couponsFlag) {
		this.couponsFlag = couponsFlag;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getReserved1() {
		return reserved1;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public String getReserved2() {
		return reserved2;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

	public String getProNum() {
		return proNum;
	}

	public void setProNum(String proNum) {
		this.proNum = proNum;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProDesc() {
		return proDesc;
	}

	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}

	public String getAcDate() {
		return acDate;
	}

	public void setAcDate(String acDate) {
		this.acDate = acDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getReserved3() {
		return reserved3;
	}

	public void setReserved3(String reserved3) {
		this.reserved3 = reserved3;
	}

	public String getReserved4() {
		return reserved4;
	}

	public void setReserved4(String reserved4) {
		this.reserved4 = reserved4;
	}

	public String getItfVer() {
		return itfVer;
	}

	public void setItfVer(String itfVer) {
		this.itfVer = itfVer;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCmpayOrderId() {
		return cmpayOrderId;
	}

	public void setCmpayOrderId(String cmpayOrderId) {
		this.cmpayOrderId = cmpayOrderId;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	@Override
	public String toString() {
		// Prints every field, including sign. Several values are appended with no label or
		// separator, so neighbouring values run together in the output.
		return "OrderBean [sign=" + sign + ", mercPubKey=" + mercPubKey
				+ ", couponsFlag=" + couponsFlag + ", userToken=" + userToken
				+ "" + reserved1 + "" + reserved2
				+ "" + proNum + "" + proName + ""
				+ proId + "" + proDesc + ", period=" + period
				+ ", periodUnit=" + periodUnit + ", acDate=" + acDate
				+ ", orderNo=" + orderNo + ", orderDate=" + orderDate
				+ "" + reserved3 + "" + reserved4
				+ "" + itfVer + ", type=" + type + ", signType="
				+ signType + ", requestId=" + requestId + ", character="
				+ character + ", notifyUrl=" + notifyUrl + ", partner="
				+ partner + ", cmpayOrderId=" + cmpayOrderId + ""
				+ merName + ", orderType=" + orderType + "]";
	}
}
