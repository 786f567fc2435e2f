/*
 * Getter-only holder; bankcardflag and bankcardcnt stay strings, so callers must parse any count
 * themselves.
 */
package com.mirario.yunda.bean;

/**
 * 银行卡绑定信息
 */
public class BankCardBean {
	private String retcode;
	private String bankcardflag;
	private String bankcardcnt;

	public String getRetcode() {
		return retcode;
	}

	public String getBankcardflag() {
		return bankcardflag;
	}

	public String getBankcardcnt() {
		return bankcardcnt;
	}
}
