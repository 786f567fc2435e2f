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

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public String getAccGid() {
		return accGid;
	}

	public void setAccGid(String accGid) {
		this.accGid = accGid;
	}

	public String getAccUid() {
		return accUid;
	}

	public void setAccUid(String accUid) {
		this.accUid = accUid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getLoginwthpwd() {
		return loginwthpwd;
	}

	public void setLoginwthpwd(String loginwthpwd) {
		this.loginwthpwd = loginwthpwd;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getTerminalname() {
		return terminalname;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public String getUseragent() {
		return useragent;
	}

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}

	public Byte getGesturetype() {
		return gesturetype;
	}

	public void setGesturetype(Byte gesturetype) {
		this.gesturetype = gesturetype;
	}

	public Integer getScreenwidth() {
		return screenwidth;
	}

	public void setScreenwidth(Integer screenwidth) {
		this.screenwidth = screenwidth;
	}

	public Integer getScreenhigh() {
		return screenhigh;
	}

	public void setScreenhigh(Integer screenhigh) {
		this.screenhigh = screenhigh;
	}
}
