package com.mirario.yunda.bean;

/**
 * 激活日志
 */
public class UserActivateLogBean {
	private String loc;
	private String accGid;
	private String accUid;
	private String imei;
	private String imsi;
	private String mac;
	private String loginwthpwd;
	private String osversion;
	private String productid;
	private String terminalname;
	private String useragent;
	private Byte gesturetype;
	private Integer screenwidth;
	private Integer screenhigh;

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public void setAccGid(String accGid) {
		this.accGid = accGid;
	}

	public void setAccUid(String accUid) {
		this.accUid = accUid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setLoginwthpwd(String loginwthpwd) {
		this.loginwthpwd = loginwthpwd;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}

	public void setGesturetype(Byte gesturetype) {
		this.gesturetype = gesturetype;
	}

	public void setScreenwidth(Integer screenwidth) {
		this.screenwidth = screenwidth;
	}

	public void setScreenhigh(Integer screenhigh) {
		this.screenhigh = screenhigh;
	}
}
