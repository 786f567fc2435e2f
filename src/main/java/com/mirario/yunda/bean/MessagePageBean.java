/*
 * One page of MessageBean items. pageNo and nextPage are primitive ints, so absent values read as
 * 0, and list may be null.
 */
package com.mirario.yunda.bean;

import java.util.List;

/**
 * 消息分页
 */
public class MessagePageBean {
	private List<MessageBean> list;
	private int pageNo;
	private int nextPage;

	public List<MessageBean> getList() {
		return list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getNextPage() {
		return nextPage;
	}
}
