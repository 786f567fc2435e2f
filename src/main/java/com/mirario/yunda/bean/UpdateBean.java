package com.mirario.yunda.bean;

/**
 * 版本更新信息
 */
public class UpdateBean {
	private String version;
	private String downloadurl;
	private String remark;

	public String getVersion() {
		return version;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getRemark() {
		return remark;
	}
}
