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

	public String getRetmsg() {
		return retmsg;
	}

	public String getGid() {
		return gid;
	}

	public String getToken() {
		return token;
	}

	public String getAccname() {
		return accname;
	}

	public String getEmail() {
		return email;
	}

	public String getSchoolcode() {
		return schoolcode;
	}

	public String getSecretkey() {
		return secretkey;
	}

	public String getRsapublic() {
		return rsapublic;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getWpackage() {
		return wpackage;
	}

	public String getSign() {
		return sign;
	}

	public String getRefno() {
		return refno;
	}

	public String getBillno() {
		return billno;
	}

	public String getZfbmobilepay() {
		return zfbmobilepay;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getActivetime() {
		return activetime;
	}

	public String getSuccesstime() {
		return successtime;
	}

	public String getShopname() {
		return shopname;
	}

	public Integer getAmount() {
		return amount;
	}

	public Integer getManagefee() {
		return managefee;
	}

	public boolean isNeedpwdconfirm() {
		return needpwdconfirm;
	}
}
