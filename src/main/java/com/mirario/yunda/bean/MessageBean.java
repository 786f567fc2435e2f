/*
 * Getter-only message record of five strings, among them createtime and addurl; nothing here
 * parses the time or checks the url.
 */
package com.mirario.yunda.bean;

/**
 * 消息
 */
public class MessageBean {
	private String createtime;
	private String title;
	private String content;
	private String custom;
	private String addurl;

	public String getCreatetime() {
		return createtime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustom() {
		return custom;
	}

	public String getAddurl() {
		return addurl;
	}
}
