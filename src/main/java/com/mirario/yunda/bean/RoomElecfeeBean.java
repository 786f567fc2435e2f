package com.mirario.yunda.bean;

/**
 * 房间电费
 */
public class RoomElecfeeBean {
	private String retcode;
	private String retmsg;
	private String billno;
	private String restElecDegree;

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

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getRestElecDegree() {
		return restElecDegree;
	}

	public void setRestElecDegree(String restElecDegree) {
		this.restElecDegree = restElecDegree;
	}
}
