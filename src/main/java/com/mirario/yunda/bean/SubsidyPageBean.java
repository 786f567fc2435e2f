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

	public void setList(List<SubsidyBean> list) {
		this.list = list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
}
