package com.mirario.yunda.domain;

/**
 * 充值用的银行卡
 */
public class RechargeType {
	private String bankcardno;
	private String bankname;
	private String bankcode;
	private long id;
	private boolean checked;

	public String getBankcardno() {
		return bankcardno;
	}

	public String getBankname() {
		return bankname;
	}

	public String getBankcode() {
		return bankcode;
	}

	public long getId() {
		return id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
