package com.mirario.yunda.bean;

/**
 * 水费的位置和账单信息
 */
public class WaterFeeBean {
	private String id;
	private String name;
	private String amount;
	private String billid;
	private String billname;
	private String startdate;
	private int levelnum;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public String getBillid() {
		return billid;
	}

	public String getBillname() {
		return billname;
	}

	public String getStartdate() {
		return startdate;
	}

	public int getLevelnum() {
		return levelnum;
	}
}
