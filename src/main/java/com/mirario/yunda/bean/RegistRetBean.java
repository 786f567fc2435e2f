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

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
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

	public boolean isIspwdset() {
		return ispwdset;
	}

	public void setIspwdset(boolean ispwdset) {
		this.ispwdset = ispwdset;
	}

	public boolean isIsfirstreg() {
		return isfirstreg;
	}

	public void setIsfirstreg(boolean isfirstreg) {
		this.isfirstreg = isfirstreg;
	}
}
