/*
 * Getter-only trade record. Every field except status is a string; status is a boxed Short, so it
 * is null, not 0, when the value is absent.
 */
package com.mirario.yunda.bean;

/**
 * 交易详情
 */
public class ChargeDetailBean {
	private String refno;
	private String tradename;
	private String tradetype;
	private String createtime;
	private String remark;
	private String amount;
	private Short status;

	public String getRefno() {
		return refno;
	}

	public String getTradename() {
		return tradename;
	}

	public String getTradetype() {
		return tradetype;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getRemark() {
		return remark;
	}

	public String getAmount() {
		return amount;
	}

	public Short getStatus() {
		return status;
	}
}
