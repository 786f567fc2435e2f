/*
 * Getter-only holder for retcode and userCode, both kept as strings.
 */
package com.mirario.yunda.bean;

/**
 * 认证信息
 */
public class AuthBean {
	private String retcode;
	private String userCode;

	public String getRetcode() {
		return retcode;
	}

	public String getUserCode() {
		return userCode;
	}
}
