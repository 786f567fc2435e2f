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

	public String getRetmsg() {
		return retmsg;
	}

	public String getBillno() {
		return billno;
	}

	public String getRestElecDegree() {
		return restElecDegree;
	}
}
