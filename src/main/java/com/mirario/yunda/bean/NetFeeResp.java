/*
 * Getter-only reply that holds retcode, retmsg, billno and balance as strings, with the same
 * retcode/retmsg pair the callbacks test.
 */
package com.mirario.yunda.bean;

/**
 * 网费
 */
public class NetFeeResp {
	private String retcode;
	private String retmsg;
	private String billno;
	private String balance;

	public String getRetcode() {
		return retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public String getBillno() {
		return billno;
	}

	public String getBalance() {
		return balance;
	}
}
