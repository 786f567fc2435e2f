/*
 * Record with getters only, so its private fields can only be filled reflectively; amount and
 * balance are held as strings, not numbers.
 */
package com.mirario.yunda.bean;

/**
 * 账户流水
 */
public class AmountBean {
	private String subject;
	private String amount;
	private String date;
	private String balance;

	public String getSubject() {
		return subject;
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getBalance() {
		return balance;
	}
}
