package com.mirario.yunda.bean;

/**
 * 服务器返回的结果码和信息
 */
public class RetCodeMsgBean {
	private String retcode;
	private String retmsg;
	private String gid;
	private String token;
	private String accname;
	private String email;
	private String schoolcode;
	private String secretkey;
	private String rsapublic;
	private String partnerid;
	private String noncestr;
	private String timestamp;
	private String prepayid;
	private String wpackage;
	private String sign;
	private String refno;
	private String billno;
	private String zfbmobilepay;
	private String weburl;
	private String activetime;
	private String successtime;
	private String shopname;
	private Integer amount;
	private Integer managefee;
	private boolean needpwdconfirm;

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccname() {
		return accname;
	}

	public void setAccname(String accname) {
		this.accname = accname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSchoolcode() {
		return schoolcode;
	}

	public void setSchoolcode(String schoolcode) {
		this.schoolcode = schoolcode;
	}

	public String getSecretkey() {
		return secretkey;
	}

	public void setSecretkey(String secretkey) {
		this.secretkey = secretkey;
	}

	public String getRsapublic() {
		return rsapublic;
	}

	public void setRsapublic(String rsapublic) {
		this.rsapublic = rsapublic;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getWpackage() {
		return wpackage;
	}

	public void setWpackage(String wpackage) {
		this.wpackage = wpackage;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getRefno() {
		return refno;
	}

	public void setRefno(String refno) {
		this.refno = refno;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getZfbmobilepay() {
		return zfbmobilepay;
	}

	public void setZfbmobilepay(String zfbmobilepay) {
		this.zfbmobilepay = zfbmobilepay;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getActivetime() {
		return activetime;
	}

	public void setActivetime(String activetime) {
		this.activetime = activetime;
	}

	public String getSuccesstime() {
		return successtime;
	}

	public void setSuccesstime(String successtime) {
		this.successtime = successtime;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getManagefee() {
		return managefee;
	}

	public void setManagefee(Integer managefee) {
		this.managefee = managefee;
	}

	public boolean isNeedpwdconfirm() {
		return needpwdconfirm;
	}

	public void setNeedpwdconfirm(boolean needpwdconfirm) {
		this.needpwdconfirm = needpwdconfirm;
	}
}
