/*
 * Same paging shape as MessagePageBean, but holding PayMentBean items; its ints default to 0, and
 * list may be null.
 */
package com.mirario.yunda.bean;

import java.util.List;

/**
 * 账单分页
 */
public class PayMentPageBean {
	private List<PayMentBean> list;
	private int pageNo;
	private int nextPage;

	public List<PayMentBean> getList() {
		return list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getNextPage() {
		return nextPage;
	}
}
