package com.mirario.yunda.bean;

/**
 * 银行卡绑定信息
 */
public class BankCardBean {
	private String retcode;
	private String retmsg;
	private String bankcardflag;
	private String bankcardcnt;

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

	public String getBankcardflag() {
		return bankcardflag;
	}

	public void setBankcardflag(String bankcardflag) {
		this.bankcardflag = bankcardflag;
	}

	public String getBankcardcnt() {
		return bankcardcnt;
	}

	public void setBankcardcnt(String bankcardcnt) {
		this.bankcardcnt = bankcardcnt;
	}
}
