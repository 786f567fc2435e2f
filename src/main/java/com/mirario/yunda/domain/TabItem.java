package com.mirario.yunda.domain;

/**
 * 功能入口
 */
public class TabItem {
	private String text;
	private int imgId;
	private int x;
	private int y;
	private boolean display;
	private String processActivity;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public String getProcessActivity() {
		return processActivity;
	}
}
