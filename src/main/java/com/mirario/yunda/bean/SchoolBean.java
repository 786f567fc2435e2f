package com.mirario.yunda.bean;

/**
 * 学校信息
 */
public class SchoolBean {
	private String schoolname;
	private String schoolcode;
	private String serverurl;

	public String getSchoolname() {
		return schoolname;
	}

	public String getSchoolcode() {
		return schoolcode;
	}

	public String getServerurl() {
		return serverurl;
	}
}
