package com.mirario.yunda.domain;

/**
 * 本地保存的用户信息
 */
public class LocalUserInfor {
	private String uid;
	private String userid;
	private String username;
	private String phone;
	private String idno;
	private String gid;
	private String rsapbulic;
	private String school;
	private String money;
	private String schoolcode;
	private String secretkey;
	private boolean pwdSeted;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getRsapbulic() {
		return rsapbulic;
	}

	public void setRsapbulic(String rsapbulic) {
		this.rsapbulic = rsapbulic;
	}

	public String getSchool() {
		return school;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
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

	public boolean isPwdSeted() {
		return pwdSeted;
	}
}
