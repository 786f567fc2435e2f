/*
 * Getter-only reply holder. The flags ispwdset and isfirstreg are primitive booleans, so they read
 * false when not set, while the string fields read null.
 */
package com.mirario.yunda.bean;

/**
 * 绑定账户的结果
 */
public class RegistRetBean {
	private String retcode;
	private String retmsg;
	private String gid;
	private String rsapbulic;
	private boolean ispwdset;
	private boolean isfirstreg;

	public String getRetcode() {
		return retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public String getGid() {
		return gid;
	}

	public String getRsapbulic() {
		return rsapbulic;
	}

	public boolean isIspwdset() {
		return ispwdset;
	}

	public boolean isIsfirstreg() {
		return isfirstreg;
	}
}
