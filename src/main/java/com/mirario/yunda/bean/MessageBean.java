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

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getAddurl() {
		return addurl;
	}

	public void setAddurl(String addurl) {
		this.addurl = addurl;
	}
}
