/*
 * Getter-only pair of a dictcaption string and a QuestionId value.
 */
package com.mirario.yunda.bean;

/**
 * 密保问题
 */
public class QuestionBean {
	private String dictcaption;
	private QuestionId id;

	public String getDictcaption() {
		return dictcaption;
	}

	public QuestionId getId() {
		return id;
	}
}
