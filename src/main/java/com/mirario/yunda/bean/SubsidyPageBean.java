package com.mirario.yunda.bean;

import java.util.List;

/**
 * 补助分页
 */
public class SubsidyPageBean {
	private List<SubsidyBean> list;
	private int pageNo;
	private int nextPage;

	public List<SubsidyBean> getList() {
		return list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getNextPage() {
		return nextPage;
	}
}
